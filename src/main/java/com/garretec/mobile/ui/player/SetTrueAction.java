/*
 * Zero-argument callback that writes Boolean.TRUE into one captured MutableState and returns Unit.
 */
package com.garretec.mobile.ui.player;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Sets the captured state to true. */
public final class SetTrueAction implements Function0 {
    public final MutableState state;

    public SetTrueAction(MutableState state) {
        this.state = state;
    }

    @Override
    public final Object invoke() {
        // Writes unconditionally, so calling it while the state is already true changes nothing.
        this.state.setValue(Boolean.TRUE);
        return Unit.INSTANCE;
    }
}
