package com.garretec.mobile.ui.player.components;

import kotlin.jvm.functions.Function0;

public final class ActionInvoker implements Function0 {
    public final Function0 action;

    public ActionInvoker(Function0 action) {
        this.action = action;
    }

    @Override
    public final Object invoke() {
        // The action's own result is dropped; callers always get kotlin.Unit.INSTANCE.
        action.invoke();
        return kotlin.Unit.INSTANCE;
    }
}
