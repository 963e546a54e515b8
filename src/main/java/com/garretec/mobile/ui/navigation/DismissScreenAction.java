package com.garretec.mobile.ui.navigation;


import kotlin.jvm.functions.Function0;

import androidx.navigation.NavHostController;
import kotlin.Unit;

public final class DismissScreenAction implements Function0 {
    public final NavHostController navController;

    public DismissScreenAction(NavHostController navController) {
        this.navController = navController;
    }

    @Override
    public final Object invoke() {
        // Pops with popBackStack() only when previousBackStackEntry is non-null; otherwise the call has no effect and still
        // returns Unit.
        if (navController.getPreviousBackStackEntry() != null) {
            navController.popBackStack();
        }
        return Unit.INSTANCE;
    }
}
