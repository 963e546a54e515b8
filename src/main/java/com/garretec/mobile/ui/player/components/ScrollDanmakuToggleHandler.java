/*
 * On each call, reads the current scroll-danmaku setting and passes its negation to onToggle.
 */
package com.garretec.mobile.ui.player.components;

import com.garretec.mobile.ui.player.danmaku.DanmakuSettings;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ScrollDanmakuToggleHandler implements Function0 {
    public final Function1 onToggle;
    public final DanmakuSettings settings;

    public ScrollDanmakuToggleHandler(Function1 onToggle, DanmakuSettings settings) {
        this.onToggle = onToggle;
        this.settings = settings;
    }

    @Override
    public final Object invoke() {
        // The value is read at call time rather than captured at construction, so if onToggle
        // leaves the settings unchanged, repeated calls keep sending the same value.
        Boolean showScroll = !this.settings.getShowScrollDanmaku();
        onToggle.invoke(showScroll);
        return kotlin.Unit.INSTANCE;
    }
}
