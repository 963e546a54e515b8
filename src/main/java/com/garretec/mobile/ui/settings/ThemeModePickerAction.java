/*
 * Opens the theme mode picker. It logs the theme mode from the AppearanceSettings state, then sets
 * the visibility state to true. The cast throws if the state holds anything else, and because
 * logging comes first the picker then stays hidden.
 */
package com.garretec.mobile.ui.settings;

import androidx.compose.runtime.MutableState;

import app.appearance.AppearanceSettings;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import timber.log.Timber;

public final class ThemeModePickerAction implements Function0 {
    public final MutableState state;
    public final MutableState visible;

    public ThemeModePickerAction(MutableState state, MutableState visible) {
        this.state = state;
        this.visible = visible;
    }

    @Override
    public final Object invoke() {
        Timber.i("[GeneralSettings] open theme mode picker current=%s", ((AppearanceSettings) this.state.getValue()).getThemeMode());
        this.visible.setValue(Boolean.TRUE);
        return Unit.INSTANCE;
    }
}
