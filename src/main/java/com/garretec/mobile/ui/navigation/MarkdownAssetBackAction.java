package com.garretec.mobile.ui.navigation;

import androidx.navigation.NavHostController;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;


/**
 * Used as the cached back callback of the markdown asset screen in SettingsTitledContent.
 */
public final class MarkdownAssetBackAction implements Function0<Unit> {
    public final NavHostController navController;

    public MarkdownAssetBackAction(NavHostController appNavController) {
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
