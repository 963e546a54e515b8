/*
 * Adapts a Boolean-taking callback to Function1 and forwards each value to it, doing nothing more
 * when the callback is null.
 */
package com.garretec.mobile.ui.files;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class BooleanCallbackAdapter implements Function1 {
    public final Function1 callback;

    public BooleanCallbackAdapter(Function1 callback) {
        this.callback = callback;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        ((Boolean) obj).booleanValue();
        // The unboxing above runs first, so a null or non-Boolean argument throws even when no
        // callback is set.
        if (this.callback != null) {
            this.callback.invoke((Boolean) obj);
        }
        return Unit.INSTANCE;
    }
}
