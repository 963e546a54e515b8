/*
 * Zero-argument callback that writes Boolean.FALSE into one captured MutableState and returns
 * Unit.
 */
package com.garretec.mobile.ui.player;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Sets the captured state to false. */
public final class SetFalseAction implements Function0 {
    public final MutableState state;

    public SetFalseAction(MutableState state) {
        this.state = state;
    }

    @Override
    public final Object invoke() {
        // Writes unconditionally, so calling it while the state is already false changes nothing.
        this.state.setValue(Boolean.FALSE);
        return Unit.INSTANCE;
    }
}
