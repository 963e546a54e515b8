package com.garretec.mobile.ui.navigation;

import androidx.navigation.NavController;

import kotlin.jvm.functions.Function0;

import navhost.AppNavController;
import runtime.UnitValue;

/**
 * Back callback for the about screen, cached per controller in SettingsScreenWithContext.
 */
public final class AboutUsBackAction implements Function0 {
    public final AppNavController navController;

    public AboutUsBackAction(AppNavController appNavController) {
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
