/*
 * Compose content lambda that shows a markdown asset through
 * MarkdownAssetScreen.showMarkdownAsset, passing the captured title and subtitle and a
 * MarkdownAssetBackAction bound to the captured controller.
 */
package com.garretec.mobile.ui.navigation;

import androidx.compose.runtime.Composer;

import com.garretec.mobile.ui.settings.MarkdownAssetScreen;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import navhost.AppNavController;
import runtime.UnitValue;

public final class SettingsTitledContent implements Function2 {
    public final String title;
    public final String subtitle;
    public final AppNavController navController;

    public SettingsTitledContent(String title, String subtitle, AppNavController appNavController) {
        this.title = title;
        this.subtitle = subtitle;
        this.navController = appNavController;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changedFlags = (Integer) changedArg;
        // With flags 2 this calls D(0, false); with flags 3 it calls D(1, true).
        if (composer.D(changedFlags & 1, (changedFlags & 3) != 2)) {
            AppNavController appNavController = this.navController;
            // Only the controller decides whether a new back action is built; changing the title
            // or subtitle reuses the stored one.
            boolean controllerChanged = composer.m(appNavController);
            Object cachedBack = composer.g();
            if (controllerChanged || cachedBack == Composer.a_2.a) {
                cachedBack = new MarkdownAssetBackAction(appNavController);
                composer.F(cachedBack);
            }
            Function0 onBack = (Function0) cachedBack;
            // Title and subtitle are read from the fields on every call and are never passed to
            // composer.F.
            String title = this.title;
            final String subtitle = this.subtitle;
            MarkdownAssetScreen.showMarkdownAsset(title, subtitle, onBack, composer, 0);
        } else {
            composer.x();
        }
        return UnitValue.INSTANCE;
    }
}
