/*
 * Binds a fixed index to a one-argument callback so it can serve as a no-argument click handler.
 * Each invoke boxes the index and passes it to onIndexClick.
 */
package com.garretec.mobile.ui.settings.design;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class IndexedClickAction implements Function0 {
    public final Function1 onIndexClick;
    public final int index;

    public IndexedClickAction(Function1 onIndexClick, int index) {
        this.onIndexClick = onIndexClick;
        this.index = index;
    }

    @Override
    public final Object invoke() {
        Integer num = index;
        onIndexClick.invoke(num);
        return kotlin.Unit.INSTANCE;
    }
}
