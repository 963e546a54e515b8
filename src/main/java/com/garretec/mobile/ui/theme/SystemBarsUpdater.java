/*
 * Applies a light-icon setting to a SystemBarsEntry, then refreshes a view's system bar icons
 * using the current dark-theme value held in a Compose MutableState.
 */
package com.garretec.mobile.ui.theme;

import lang.Unit;

import android.view.View;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

public final class SystemBarsUpdater implements Function0 {
    public final SystemBarsController.SystemBarsEntry $updater;
    public final MutableState $darkState$delegate;
    public final boolean $enabled;
    public final View $view;

    public SystemBarsUpdater(SystemBarsController.SystemBarsEntry systemBarsEntry, boolean enabled, View view, MutableState darkState) {
        this.$updater = systemBarsEntry;
        this.$enabled = enabled;
        this.$view = view;
        this.$darkState$delegate = darkState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // The entry is updated first, and the state is read at invoke time rather than at
        // construction, so the refresh uses the latest dark-theme value.
        this.$updater.setLightIcons(this.$enabled);
        SystemBarsController systemBarsController = SystemBarsController.INSTANCE;
        boolean darkTheme = (Boolean) this.$darkState$delegate.getValue();
        systemBarsController.updateSystemBarIcons(this.$view, darkTheme);
        return Unit.INSTANCE;
    }
}
