/*
 * Content lambda that passes the captured MediaBadgeStyle to MediaBadgeSettingsKt.AllMediaBadges,
 * along with the invoking Composer and flags converted from the constant 1; the style is fixed at
 * construction.
 */
package com.garretec.mobile.ui.settings;

import androidx.compose.runtime.Composer;

import com.garretec.mobile.domain.mediabadge.MediaBadgeStyle;

import composeflags.ChangedFlags;

import kotlin.jvm.functions.Function2;

import resultutils.UnitValue;

public final class MediaBadgeStyleContent implements Function2 {
    public final MediaBadgeStyle $style;

    public MediaBadgeStyleContent(MediaBadgeStyle style, int $changed) {
        this.$style = style;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer)composerArg;
        ((Number)changedArg).intValue();
        int flags = ChangedFlags.updateChangedFlags(1);
        MediaBadgeSettingsKt.AllMediaBadges(this.$style, composer, flags);
        return UnitValue.instance;
    }
}
