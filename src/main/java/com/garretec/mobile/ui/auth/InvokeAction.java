package com.garretec.mobile.ui.auth;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

public final class InvokeAction implements Function0 {
    public final Function0 action;

    public InvokeAction(Function0 action) {
        this.action = action;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Whatever the action returns is dropped; Unit.INSTANCE is always returned.
        this.action.invoke();
        return Unit.INSTANCE;
    }
}
