package com.garretec.mobile.ui.player;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

// Turns on the flag of the received options object.
public final class SetFlagTrueAction implements Function1 {
    /**
     * The argument must be an S7.f_2. Other types throw ClassCastException, and null throws
     * NullPointerException.
     */
    @Override
    public final Object invoke(Object object) {
        ((S7.f_2) object).c = true;
        return Unit.INSTANCE;
    }
}
