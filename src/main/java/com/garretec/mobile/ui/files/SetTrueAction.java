package com.garretec.mobile.ui.files;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Writes a boxed Boolean, so readers of this state must expect Boolean values.
 */
public final class SetTrueAction implements Function0 {

    public final MutableState state;

    public SetTrueAction(final MutableState mutableState) {
        state = mutableState;
    }

    @Override
    public final Object invoke() {
        Boolean bool = true;
        state.setValue(bool);
        return Unit.INSTANCE;
    }
}
