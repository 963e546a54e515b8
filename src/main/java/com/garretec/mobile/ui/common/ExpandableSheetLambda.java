/*
 * Captures the expanded flag and three callbacks so that, given a Composer, it renders
 * CommonComponentsKt.ExpandableSheet with them. The int passed to the constructor is not stored,
 * and the forwarded flags come from the constant 1.
 */
package com.garretec.mobile.ui.common;

import androidx.compose.runtime.Composer;

import b0.L0_2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ExpandableSheetLambda implements Function2 {
    public final boolean expanded;
    public final Function0 onDismiss;
    public final Function0 onConfirm;
    public final Function0 onCancel;

    public ExpandableSheetLambda(boolean expanded, Function0 onDismiss, Function0 onConfirm, Function0 onCancel,
            int changed) {
        this.expanded = expanded;
        this.onDismiss = onDismiss;
        this.onConfirm = onConfirm;
        this.onCancel = onCancel;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        Composer composer = (Composer) composerObject;
        int updatedChanged = L0_2.a(1);
        Function0 confirm = this.onConfirm;
        Function0 cancel = this.onCancel;
        // The order of onDismiss, onConfirm and onCancel matters here. All three are Function0, so
        // swapping two would still compile but would wire the wrong action.
        CommonComponentsKt.ExpandableSheet(this.expanded, onDismiss, confirm, cancel, composer, updatedChanged);
        return O5.F_2.a;
    }
}
