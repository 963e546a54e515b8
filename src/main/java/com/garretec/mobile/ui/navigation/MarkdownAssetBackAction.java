/*
 * Back callback for the markdown asset screen content: each invoke pops one entry only when a
 * previous back stack entry exists, and returns Unit in both cases.
 */
package com.garretec.mobile.ui.navigation;

import androidx.navigation.NavHostController;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;


public final class MarkdownAssetBackAction implements Function0<Unit> {
    public final NavHostController navController;

    public MarkdownAssetBackAction(NavHostController navController) {
        this.navController = navController;
    }

    @Override
    public final Unit invoke() {
        // Pops only when there is a previous entry.
        if (navController.getPreviousBackStackEntry() != null) {
            navController.popBackStack();
        }
        return Unit.INSTANCE;
    }
}
