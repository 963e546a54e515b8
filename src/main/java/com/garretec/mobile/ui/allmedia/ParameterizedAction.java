/*
 * Puts two no-argument actions behind one class, chosen by mode. Mode 0 builds Koin parameters
 * from two strings. Any other mode requests a player action and marks it in state.
 */
package com.garretec.mobile.ui.allmedia;

import androidx.compose.runtime.MutableState;

import com.garretec.mobile.ui.player.PlayerViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.koin.core.parameter.ParametersHolderKt;

public final class ParameterizedAction implements Function0 {
    public final int mode;
    public final Object player;
    public final Object state;

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                // In mode 0, both fields must be Strings or null, and anything else fails at these
                // casts.
                return ParametersHolderKt.parametersOf((String) this.player, (String) this.state);
            // Here player must be a PlayerViewModel and state a MutableState. requestAction runs
            // before the state is set to true.
            default:
                ((PlayerViewModel) this.player).requestAction();
                Boolean bool = Boolean.TRUE;
                ((MutableState) this.state).setValue(bool);
                return Unit.INSTANCE;
        }
    }

    public ParameterizedAction(int mode, Object player, Object state) {
        this.mode = mode;
        this.player = player;
        this.state = state;
    }
}
