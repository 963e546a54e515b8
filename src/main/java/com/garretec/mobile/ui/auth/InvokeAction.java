package com.garretec.mobile.ui.auth;

import kotlin.jvm.functions.Function0;

import O5.F_2;

public final class InvokeAction implements Function0 {
    public final Function0 action;

    public InvokeAction(Function0 function0) {
        this.action = function0;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Whatever the action returns is dropped; F_2.a is always returned.
        this.action.invoke();
        return F_2.a;
    }
}
