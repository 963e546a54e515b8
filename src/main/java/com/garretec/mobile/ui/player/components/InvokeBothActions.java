/*
 * Runs two no-argument actions one after the other as a single Function0.
 */
package com.garretec.mobile.ui.player.components;

import kotlin.jvm.functions.Function0;

public final class InvokeBothActions implements Function0 {
    public final Function0 firstAction;
    public final Function0 secondAction;

    public InvokeBothActions(Function0 firstAction, Function0 secondAction) {
        this.firstAction = firstAction;
        this.secondAction = secondAction;
    }

    @Override
    public final Object invoke() {
        // firstAction runs before secondAction; if the first throws, the second is skipped.
        this.firstAction.invoke();
        this.secondAction.invoke();
        return kotlin.Unit.INSTANCE;
    }
}
