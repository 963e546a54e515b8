/*
 * Zero-argument action that hands the stored list to the stored one-argument callback when
 * invoked.
 */
package com.garretec.mobile.ui.detail.components;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ListCallbackAction implements Function0 {
    public final Function1 callback;
    public final List items;

    public ListCallbackAction(Function1 callback, List items) {
        this.callback = callback;
        this.items = items;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Whatever the callback returns is discarded; the action always returns Unit.INSTANCE.
        this.callback.invoke(this.items);
        return Unit.INSTANCE;
    }
}
