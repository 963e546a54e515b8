/*
 * Click callback bound to one danmaku display area: invoking it logs the area through Timber and
 * then passes that same area to the view model's updateDisplayArea.
 */
package com.garretec.mobile.ui.settings;

import com.garretec.mobile.ui.player.danmaku.DanmakuDisplayArea;

import kotlin.jvm.functions.Function0;

import timber.log.Timber;

public final class DisplayAreaSelectAction implements Function0 {
    /**
     * Fixed at construction, so every invocation sends this same value and one instance is needed
     * per selectable area.
     */
    public final DanmakuDisplayArea area;
    public final DanmakuSettingsViewModel viewModel;

    public DisplayAreaSelectAction(DanmakuDisplayArea danmakuDisplayArea, DanmakuSettingsViewModel danmakuSettingsViewModel) {
        this.area = danmakuDisplayArea;
        this.viewModel = danmakuSettingsViewModel;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Timber.Forest logger2 = Timber.Forest;
        DanmakuDisplayArea danmakuDisplayArea = this.area;
        logger2.i("[DanmakuSettings] area=%s", danmakuDisplayArea);
        this.viewModel.updateDisplayArea(danmakuDisplayArea);
        return kotlin.Unit.INSTANCE;
    }
}
