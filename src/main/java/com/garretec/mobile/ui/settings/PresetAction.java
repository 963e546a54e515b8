package com.garretec.mobile.ui.settings;

import androidx.compose.ui.platform.U_2;

import app.appearance.SubtitlePrefsStore;

import com.garretec.mobile.ui.auth.SelectFunction1;

import core.UnitValue;

import kotlin.jvm.functions.Function0;

public final class PresetAction implements Function0 {
    public final SubtitlePrefsStore $controller;
    public final SubtitlePreset $preset;

    public PresetAction(SubtitlePrefsStore subtitlePrefsStore, SubtitlePreset subtitlePreset) {
        this.$controller = subtitlePrefsStore;
        this.$preset = subtitlePreset;
    }

    /**
     * Applies the preset captured at construction. The label built from "preset_" and the key, and
     * the SelectFunction1, both come from that one preset.
     */
    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        SubtitlePrefsStore subtitlePrefsStore = this.$controller;
        SubtitlePreset subtitlePreset = this.$preset;
        subtitlePrefsStore.updateSettings(U_2.a("preset_", subtitlePreset.getKey()), new SelectFunction1(1, subtitlePreset));
        return UnitValue.value;
    }
}
