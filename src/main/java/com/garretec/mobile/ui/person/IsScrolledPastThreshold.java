/*
 * Function0 that returns a boxed Boolean, true only when state.a.e() is above 800, so exactly 800
 * gives false.
 */
package com.garretec.mobile.ui.person;

import kotlin.jvm.functions.Function0;

import t.U0_2;

public final class IsScrolledPastThreshold implements Function0 {
    public final U0_2 state;

    public IsScrolledPastThreshold(U0_2 state) {
        this.state = state;
    }

    @Override
    public final Object invoke() {
        return state.a.e() > 800;
    }
}
