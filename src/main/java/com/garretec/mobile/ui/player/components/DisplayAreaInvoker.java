package com.garretec.mobile.ui.player.components;

import com.garretec.mobile.ui.player.danmaku.DanmakuDisplayArea;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Binds one area at construction; every invoke passes that same area to onSelect and returns
 * kotlin.Unit.INSTANCE.
 */
public final class DisplayAreaInvoker implements Function0 {
    public final Function1 onSelect;
    public final DanmakuDisplayArea area;

    public DisplayAreaInvoker(Function1 onSelect, DanmakuDisplayArea area) {
        this.onSelect = onSelect;
        this.area = area;
    }

    @Override
    public final Object invoke() {
        onSelect.invoke(area);
        return kotlin.Unit.INSTANCE;
    }
}
