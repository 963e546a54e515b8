/*
 * Runs two zero-argument callbacks as one. firstAction fully returns before secondAction starts,
 * and the combined call returns Unit and drops both results.
 */
package com.garretec.mobile.ui.player.components;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ChainedAction implements Function0 {
    public final Function0 firstAction;
    public final Function0 secondAction;

    public ChainedAction(Function0 firstAction, Function0 secondAction) {
        this.firstAction = firstAction;
        this.secondAction = secondAction;
    }

    @Override
    public final Object invoke() {
        // If firstAction throws, secondAction never runs.
        firstAction.invoke();
        secondAction.invoke();
        return Unit.INSTANCE;
    }
}
