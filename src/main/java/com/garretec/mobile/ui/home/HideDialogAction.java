/*
 * Callback that hides a dialog by writing false into the shared visibility state; no other
 * callback is run.
 */
package com.garretec.mobile.ui.home;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class HideDialogAction implements Function0 {
    public final MutableState visibleState;

    public HideDialogAction(MutableState visibleState) {
        this.visibleState = visibleState;
    }

    @Override
    public final Object invoke() {
        Boolean visible = false;
        visibleState.setValue(visible);
        return Unit.INSTANCE;
    }
}
