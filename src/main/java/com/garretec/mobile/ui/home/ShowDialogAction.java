/*
 * Callback that shows a dialog by writing true into its visibility state, the opposite of
 * HideDialogAction on the same kind of state.
 */
package com.garretec.mobile.ui.home;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ShowDialogAction implements Function0 {
    public final MutableState visibleState;

    public ShowDialogAction(MutableState visibleState) {
        this.visibleState = visibleState;
    }

    @Override
    public final Object invoke() {
        Boolean visible = true;
        visibleState.setValue(visible);
        return Unit.INSTANCE;
    }
}
