/*
 * Click callback that looks up the element at a fixed index and hands it to onClick.
 */
package com.garretec.mobile.ui.home;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ItemClickAction2 implements Function0 {
    public final Function1 onClick;
    public final List items;
    public final int index;

    public ItemClickAction2(List items, int index, Function1 onClick) {
        this.onClick = onClick;
        this.items = items;
        this.index = index;
    }

    @Override
    public final Object invoke() {
        // The list is read at click time, not at capture time, so an index at or past the current
        // size throws IndexOutOfBoundsException.
        Object item = items.get(index);
        onClick.invoke(item);
        return Unit.INSTANCE;
    }
}
