package com.garretec.mobile.ui.player.components;

import kotlin.jvm.functions.Function0;

/**
 * Adapts action to a Function0 whose result is always kotlin.Unit.INSTANCE.
 */
public final class ActionDelegate implements Function0 {
    public final Function0 action;

    public ActionDelegate(Function0 action) {
        this.action = action;
    }

    @Override
    public final Object invoke() {
        // The result of action is discarded.
        this.action.invoke();
        return kotlin.Unit.INSTANCE;
    }
}
