/*
 * Flips scrolling danmaku visibility: it reads showScrollDanmaku from the current DanmakuSettings
 * in state and passes the negated value to the view model's updateShowScrollDanmaku.
 */
package com.garretec.mobile.ui.settings;

import androidx.compose.runtime.MutableState;

import com.garretec.mobile.ui.player.danmaku.DanmakuSettings;

import kotlin.jvm.functions.Function0;

public final class ToggleScrollDanmakuAction implements Function0 {
    public final DanmakuSettingsViewModel viewModel;
    public final MutableState settingsState;

    public ToggleScrollDanmakuAction(DanmakuSettingsViewModel danmakuSettingsViewModel, MutableState settingsState) {
        this.viewModel = danmakuSettingsViewModel;
        this.settingsState = settingsState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Read at click time: a current true sends false and a current false sends true.
        this.viewModel.updateShowScrollDanmaku(!((DanmakuSettings) this.settingsState.getValue()).getShowScrollDanmaku());
        return kotlin.Unit.INSTANCE;
    }
}
