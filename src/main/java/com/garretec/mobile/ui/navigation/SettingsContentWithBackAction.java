/*
 * Compose content lambda that gives MediaBadgeSettingsScreen a BackNavAction bound to the captured
 * AppNavController, reusing the object from composer.g() unless composer.m(controller) is true or
 * g() returned the Composer.a_2.a marker.
 */
package com.garretec.mobile.ui.navigation;

import androidx.compose.runtime.Composer;

import com.garretec.mobile.ui.settings.MediaBadgeSettingsKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import navhost.AppNavController;
import runtime.UnitValue;

public final class SettingsContentWithBackAction implements Function2 {
    public final AppNavController navController;

    public SettingsContentWithBackAction(AppNavController appNavController) {
        this.navController = appNavController;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changedFlags = (Integer) changedArg;
        // D gets the lowest flag bit and whether the low two bits are not 2: flags 2 pass (0,
        // false), flags 3 pass (1, true); when D returns false only composer.x() runs.
        if (composer.D(changedFlags & 1, (changedFlags & 3) != 2)) {
            AppNavController appNavController = this.navController;
            boolean controllerChanged = composer.m(appNavController);
            Object cachedBack = composer.g();
            if (controllerChanged || cachedBack == Composer.a_2.a) {
                cachedBack = new BackNavAction(appNavController);
                composer.F(cachedBack);
            }
            MediaBadgeSettingsKt.MediaBadgeSettingsScreen((Function0) cachedBack, null, composer, 0);
        } else {
            composer.x();
        }
        return UnitValue.INSTANCE;
    }
}
