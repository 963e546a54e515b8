/*
 * Wraps another Function0 and forwards each invoke to it, returning Unit instead of the wrapped
 * result; an exception from the wrapped action propagates unchanged.
 */
package com.garretec.mobile.ui.player.components;

import kotlin.jvm.functions.Function0;

public final class ActionForwarder implements Function0 {
    public final Function0 action;

    public ActionForwarder(Function0 action) {
        this.action = action;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        this.action.invoke();
        return kotlin.Unit.INSTANCE;
    }
}
