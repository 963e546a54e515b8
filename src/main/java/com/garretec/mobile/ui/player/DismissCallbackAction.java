/*
 * Turns a Boolean callback into a no-argument action that always reports false, then returns
 * kotlin.Unit.
 */
package com.garretec.mobile.ui.player;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class DismissCallbackAction implements Function0 {
    public final /* synthetic */ Function1 callback;

    public DismissCallbackAction(Function1 callback) {
        this.callback = callback;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Whatever the wrapped callback returns is ignored.
        this.callback.invoke(Boolean.FALSE);
        return kotlin.Unit.INSTANCE;
    }
}
