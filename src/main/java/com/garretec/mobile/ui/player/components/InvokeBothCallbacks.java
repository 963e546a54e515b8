/*
 * Combines two callbacks into one Function0 that runs them in sequence and returns Unit.
 */
package com.garretec.mobile.ui.player.components;

import kotlin.jvm.functions.Function0;

public final class InvokeBothCallbacks implements Function0 {
    public final Function0 firstAction;
    public final Function0 secondAction;

    public InvokeBothCallbacks(Function0 firstAction, Function0 secondAction) {
        this.firstAction = firstAction;
        this.secondAction = secondAction;
    }

    @Override
    public final Object invoke() {
        // The order is fixed, firstAction then secondAction, and an exception from the first stops
        // the second from running.
        this.firstAction.invoke();
        this.secondAction.invoke();
        return kotlin.Unit.INSTANCE;
    }
}
