/*
 * Hides a dialog by writing false into its visibility state and then runs the caller's dismiss
 * callback.
 */
package com.garretec.mobile.ui.home;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DismissAction implements Function0 {
    public final Function0 onDismiss;
    public final MutableState visibleState;

    public DismissAction(Function0 onDismiss, MutableState visibleState) {
        this.onDismiss = onDismiss;
        this.visibleState = visibleState;
    }

    @Override
    public final Object invoke() {
        Boolean visible = false;
        // Cleared before onDismiss runs, so the callback already sees the dialog as hidden.
        visibleState.setValue(visible);
        onDismiss.invoke();
        return Unit.INSTANCE;
    }
}
