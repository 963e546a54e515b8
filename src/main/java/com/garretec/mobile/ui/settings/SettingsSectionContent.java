/*
 * Content lambda that previews the captured SubtitlePreset. It calls
 * SubtitleSettingsComposablesKt.PresetPreview with the invoking Composer and flags converted from
 * the constant 1; the preset is fixed at construction.
 */
package com.garretec.mobile.ui.settings;

import androidx.compose.runtime.Composer;

import composeflags.ChangedFlags;

import kotlin.jvm.functions.Function2;

import resultutils.UnitValue;

public final class SettingsSectionContent implements Function2 {
    public final SubtitlePreset $state;

    public SettingsSectionContent(SubtitlePreset state, int $changed) {
        this.$state = state;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Number) changedArg).intValue();
        int flags = ChangedFlags.updateChangedFlags(1);
        SubtitleSettingsComposablesKt.PresetPreview(this.$state, composer, flags);
        return UnitValue.instance;
    }
}
