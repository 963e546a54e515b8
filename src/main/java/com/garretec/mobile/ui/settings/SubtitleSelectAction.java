package com.garretec.mobile.ui.settings;

import com.garretec.mobile.ui.player.subtitle.SubtitleTextColor;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Click callback bound to one color. Each color choice gets its own instance, which passes that
 * fixed color to onSelect.
 */
public final class SubtitleSelectAction implements Function0 {
    public final Function1 onSelect;
    public final SubtitleTextColor color;

    public SubtitleSelectAction(Function1 onSelect, SubtitleTextColor subtitleTextColor) {
        this.onSelect = onSelect;
        this.color = subtitleTextColor;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        this.onSelect.invoke(this.color);
        return kotlin.Unit.INSTANCE;
    }
}
