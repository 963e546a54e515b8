/*
 * Applies a subtitle preset with a single call to the prefs store's updateSettings, passing a tag
 * built from the preset key and the preset's applyTo as the change function.
 */
package com.garretec.mobile.ui.settings;

import app.appearance.SubtitlePrefsStore;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class PresetAction implements Function0<Unit> {
    public final SubtitlePrefsStore $controller;
    public final SubtitlePreset $preset;

    public PresetAction(SubtitlePrefsStore subtitlePrefsStore, SubtitlePreset subtitlePreset) {
        this.$controller = subtitlePrefsStore;
        this.$preset = subtitlePreset;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Unit invoke() {
        SubtitlePrefsStore subtitlePrefsStore = this.$controller;
        SubtitlePreset subtitlePreset = this.$preset;
        // The tag is "preset_" followed by the key; for example, a key "large" gives
        // "preset_large".
        subtitlePrefsStore.updateSettings("preset_" + subtitlePreset.getKey(), subtitlePreset::applyTo);
        return Unit.INSTANCE;
    }
}
