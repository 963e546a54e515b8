package com.garretec.mobile.ui.navigation;

import androidx.navigation.NavHostController;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Back callback for the about screen, cached per controller in SettingsScreenWithContext.
 */
public final class AboutUsBackAction implements Function0<Unit> {
    public final NavHostController navController;

    public AboutUsBackAction(NavHostController appNavController) {
        this.navController = appNavController;
    }

    @Override
    public final Unit invoke() {
        NavHostController navController = this.navController;
        // Pops only when there is a previous entry.
        if (navController.getPreviousBackStackEntry() != null) {
            navController.popBackStack();
        }
        return Unit.INSTANCE;
    }
}
