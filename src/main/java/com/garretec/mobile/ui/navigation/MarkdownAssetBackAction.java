package com.garretec.mobile.ui.navigation;

import androidx.navigation.NavController;

import kotlin.jvm.functions.Function0;

import navhost.AppNavController;
import runtime.UnitValue;

/**
 * Used as the cached back callback of the markdown asset screen in SettingsTitledContent.
 */
public final class MarkdownAssetBackAction implements Function0 {
    public final AppNavController navController;

    public MarkdownAssetBackAction(AppNavController appNavController) {
        this.navController = appNavController;
    }

    @Override
    public final Object invoke() {
        NavController navController = this.navController;
        // Pops only when j() is non-null.
        if (navController.j() != null) {
            navController.p();
        }
        return UnitValue.INSTANCE;
    }
}
