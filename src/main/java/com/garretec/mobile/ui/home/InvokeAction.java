/*
 * Wraps a Function0 so that invoking the wrapper runs it and returns Unit, whatever the wrapped
 * callback returned.
 */
package com.garretec.mobile.ui.home;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class InvokeAction implements Function0 {
    public final /* synthetic */ Function0 action;

    public /* synthetic */ InvokeAction(Function0 action) {
        this.action = action;
    }

    public final Object invoke() {
        this.action.invoke();
        return Unit.INSTANCE;
    }
}
