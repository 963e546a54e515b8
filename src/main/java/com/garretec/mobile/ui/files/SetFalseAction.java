/*
 * Action that writes false into the given state, boxed as a Boolean, each time it is invoked, then
 * returns Unit.
 */
package com.garretec.mobile.ui.files;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SetFalseAction implements Function0 {

    public final MutableState state;

    public SetFalseAction(final MutableState state) {
        this.state = state;
    }

    @Override
    public final Object invoke() {
        state.setValue(false);
        return Unit.INSTANCE;
    }
}
