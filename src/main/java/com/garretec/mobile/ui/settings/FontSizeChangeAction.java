/*
 * Commits a font size. It passes the float to updateFontSize on the view model, then writes null
 * into the state it was given.
 */
package com.garretec.mobile.ui.settings;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

public final class FontSizeChangeAction implements Function1 {
    public final MutableState $showFontSizeDialog$delegate;
    public final DanmakuSettingsViewModel $viewModel;

    public FontSizeChangeAction(DanmakuSettingsViewModel danmakuSettingsViewModel, MutableState fontSizeState) {
        this.$viewModel = danmakuSettingsViewModel;
        this.$showFontSizeDialog$delegate = fontSizeState;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object p1) {
        float floatValue = ((Float) p1).floatValue();
        this.$viewModel.updateFontSize(floatValue);
        // In DanmakuSettingsContentLambda this field receives the font size state that the preview
        // setter writes. Because clearing comes after the update, the previewed value is dropped
        // only once the view model has the committed one.
        this.$showFontSizeDialog$delegate.setValue(null);
        return Unit.INSTANCE;
    }
}
