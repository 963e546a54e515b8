/*
 * Click callback that passes the captured MediaBadgeStyle to the StyleListener through setStyle
 * and returns UnitValue.instance, so each call applies the same fixed style.
 */
package com.garretec.mobile.ui.settings;

import appearance.StyleListener;

import com.garretec.mobile.domain.mediabadge.MediaBadgeStyle;

import kotlin.jvm.functions.Function0;

import resultutils.UnitValue;

public final class StyleSelectAction implements Function0 {
    public final StyleListener $listener;
    public final MediaBadgeStyle $style;

    public StyleSelectAction(StyleListener listener, MediaBadgeStyle style) {
        this.$listener = listener;
        this.$style = style;
    }

    @Override
    public final Object invoke() {
        StyleListener listener = this.$listener;
        MediaBadgeStyle style = this.$style;

        listener.setStyle(style);

        return UnitValue.instance;
    }

}
