/*
 * Content lambda that shows a live preview of the captured SubtitleAppearanceSettings through
 * SubtitleSettingsComposablesKt.LivePreview, with the invoking Composer and flags converted from
 * the constant 1. The settings object is fixed when the lambda is built, so a different appearance
 * needs a new instance.
 */
package com.garretec.mobile.ui.settings;

import androidx.compose.runtime.Composer;

import com.garretec.mobile.ui.player.subtitle.SubtitleAppearanceSettings;

import composeflags.ChangedFlags;

import kotlin.jvm.functions.Function2;

import resultutils.UnitValue;

public final class SubtitleSettingsContent implements Function2 {
    public final SubtitleAppearanceSettings $subtitleSettings;

    public SubtitleSettingsContent(SubtitleAppearanceSettings settings, int $changed) {
        this.$subtitleSettings = settings;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Number) changedArg).intValue();
        int flags = ChangedFlags.updateChangedFlags(1);
        SubtitleSettingsComposablesKt.LivePreview(this.$subtitleSettings, composer, flags);
        return UnitValue.instance;
    }
}
