/*
 * Turns a one-argument callback into a no-argument one: each invoke calls onResult with null and
 * returns kotlin.Unit.INSTANCE, so onResult must accept null.
 */
package com.garretec.mobile.ui.player.components;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class NullArgInvoker implements Function0 {
    public final Function1 onResult;

    public NullArgInvoker(Function1 onResult) {
        this.onResult = onResult;
    }

    @Override
    public final Object invoke() {
        this.onResult.invoke((Object) null);
        return kotlin.Unit.INSTANCE;
    }
}
