/*
 * Dismiss callback for the membership dialog that also ends playback on the captured view model.
 */
package com.garretec.mobile.ui.player;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

// Hides the membership dialog and stops playback.
public final class DismissAndStopAction implements Function0 {
    public final PlayerViewModel controller;
    public final MutableState membershipCheck;

    public DismissAndStopAction(PlayerViewModel controller, MutableState membershipCheck) {
        this.controller = controller;
        this.membershipCheck = membershipCheck;
    }

    @Override
    public final Object invoke() {
        // The dialog flag is cleared before stopPlayback, so the dialog is already marked hidden
        // even if stopping throws.
        membershipCheck.setValue(Boolean.FALSE);
        controller.stopPlayback();
        return Unit.INSTANCE;
    }
}
