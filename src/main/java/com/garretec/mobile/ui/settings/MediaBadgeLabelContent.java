/*
 * Content lambda that previews one media badge from a style, label and listener fixed at
 * construction. It calls MediaBadgeSettingsKt.MediaBadgePreview with flags converted from the
 * constant 1.
 */
package com.garretec.mobile.ui.settings;

import androidx.compose.runtime.Composer;

import appearance.StyleListener;

import com.garretec.mobile.domain.mediabadge.MediaBadgeStyle;

import composeflags.ChangedFlags;

import kotlin.jvm.functions.Function2;

import resultutils.UnitValue;

public final class MediaBadgeLabelContent implements Function2 {
    /**
     * Unlike the state-backed preview, this style never changes for the life of the instance;
     * showing another style needs a new instance.
     */
    public final MediaBadgeStyle $style;
    public final String $label;
    public final StyleListener $listener;

    public MediaBadgeLabelContent(MediaBadgeStyle style, String label, StyleListener listener, int $changed) {
        this.$style = style;
        this.$label = label;
        this.$listener = listener;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Number) changedArg).intValue();
        int flags = ChangedFlags.updateChangedFlags(1);
        MediaBadgeSettingsKt.MediaBadgePreview(this.$style, this.$label, this.$listener, composer, flags);
        return UnitValue.instance;
    }
}
