/*
 * Holds a continue-watching item, a modifier and three callbacks and, when invoked with a
 * Composer, calls ContinueWatchingComponents.continueWatchingCard again with them, so the card can
 * be recomposed from the same captured values.
 */
package com.garretec.mobile.ui.home;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.garretec.mobile.domain.playback.ContinueWatchingItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ContinueWatchingDialogLambda implements Function2 {
    public final ContinueWatchingItem continueItem;
    public final Function0 onConfirm;
    public final Modifier modifier;
    public final Function0 onDismiss;
    public final Function0 onCancel;

    public ContinueWatchingDialogLambda(ContinueWatchingItem continueItem, Function0 onConfirm, Modifier modifier, Function0 onDismiss, Function0 onCancel, int mask) {
        this.continueItem = continueItem;
        this.onConfirm = onConfirm;
        this.modifier = modifier;
        this.onDismiss = onDismiss;
        this.onCancel = onCancel;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        Composer composer = (Composer) composerObj;
        ((Integer) changedObj).getClass();
        // The incoming changed value is only cast to Integer, which throws if it is anything else;
        // the flags passed on come from updateChangedFlags(1), not from that value.
        int changed = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
        Function0 onDismiss = this.onDismiss;
        Function0 onCancel = this.onCancel;
        // Argument order matters: the callbacks go onConfirm, then onDismiss, then onCancel, with
        // the modifier between the first two; all are Function0, so a swap would still compile.
        ContinueWatchingComponents.continueWatchingCard(this.continueItem, onConfirm, this.modifier, onDismiss, onCancel, composer, changed);
        return Unit.INSTANCE;
    }
}
