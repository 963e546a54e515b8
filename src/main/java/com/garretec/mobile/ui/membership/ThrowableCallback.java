/*
 * Adapts a no-argument callback into a one-argument function by ignoring the argument. The method
 * sheet close and confirm actions pass it to y0 so that their callbacks run once the sheet
 * coroutine completes.
 */
package com.garretec.mobile.ui.membership;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ThrowableCallback implements Function1 {
    public final Function0 onCompletion;

    public ThrowableCallback(Function0 onCompletion) {
        this.onCompletion = onCompletion;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        this.onCompletion.invoke();
        return kotlin.Unit.INSTANCE;
    }
}
