/*
 * Adapts a one-argument callback to DanmakuSettingsViewModel.updateAvoidSubtitleArea, so a toggle
 * can hand its new checked value straight to the view model.
 */
package com.garretec.mobile.ui.settings;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

public final class AvoidSubtitleToggleAction implements Function1 {
    public final DanmakuSettingsViewModel $viewModel;

    public AvoidSubtitleToggleAction(DanmakuSettingsViewModel danmakuSettingsViewModel) {
        this.$viewModel = danmakuSettingsViewModel;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object p1) {
        // The argument must be a Boolean; null or any other type throws here.
        boolean booleanValue = ((Boolean) p1).booleanValue();
        this.$viewModel.updateAvoidSubtitleArea(booleanValue);
        return Unit.INSTANCE;
    }
}
