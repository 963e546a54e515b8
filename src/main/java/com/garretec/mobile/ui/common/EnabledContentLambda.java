/*
 * Holds an enabled flag and, when invoked with a Composer, renders
 * CommonComponentsKt.EnabledContent with it and flags derived from the constant 1. The second
 * argument is not read.
 */
package com.garretec.mobile.ui.common;

import androidx.compose.runtime.Composer;

import b0.L0_2;

import kotlin.jvm.functions.Function2;

public final class EnabledContentLambda implements Function2 {
    public final boolean enabled;

    public EnabledContentLambda(boolean enabled, int changed) {
        this.enabled = enabled;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        Composer composer = (Composer) composerObject;
        int updatedChanged = L0_2.a(1);
        CommonComponentsKt.EnabledContent(this.enabled, composer, updatedChanged);
        return O5.F_2.a;
    }
}
