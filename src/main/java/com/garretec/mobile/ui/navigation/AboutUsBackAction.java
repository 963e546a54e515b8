/*
 * Back callback handed to a screen as a Function0: each invoke pops one navigation entry when a
 * previous one exists and otherwise leaves the stack alone, returning Unit in both cases.
 */
package com.garretec.mobile.ui.navigation;

import androidx.navigation.NavHostController;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class AboutUsBackAction implements Function0<Unit> {
    public final NavHostController navController;

    public AboutUsBackAction(NavHostController navController) {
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
