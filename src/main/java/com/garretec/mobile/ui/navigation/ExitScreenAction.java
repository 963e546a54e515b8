package com.garretec.mobile.ui.navigation;


import kotlin.jvm.functions.Function0;

import androidx.navigation.NavHostController;
import kotlin.Unit;

public final class ExitScreenAction implements Function0 {
    public final NavHostController navController;

    public ExitScreenAction(NavHostController navController) {
        this.navController = navController;
    }

    @Override
    public final Object invoke() {
        // When previousBackStackEntry is null nothing is popped. Otherwise popBackStack() runs once, and Unit is returned either
        // way.
        if (navController.getPreviousBackStackEntry() != null) {
            navController.popBackStack();
        }
        return Unit.INSTANCE;
    }
}
