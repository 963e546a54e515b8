/*
 * Callback that removes one captured FloatingHeart from the m0.x_2 collection it was created with.
 */
package com.garretec.mobile.ui.detail.components;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class RemoveItemAction implements Function0 {
    public final m0.x_2 $items;
    public final FloatingHeart $item;

    public RemoveItemAction(m0.x_2 items, FloatingHeart floatingHeart) {
        this.$items = items;
        this.$item = floatingHeart;
    }

    @Override
    public final Object invoke() {
        // The result of remove is ignored, and invoke always yields Unit.
        this.$items.remove(this.$item);
        return Unit.INSTANCE;
    }
}
