package com.garretec.mobile.ui.navigation;


import kotlin.jvm.functions.Function0;

import androidx.navigation.NavHostController;
import kotlin.Unit;

public final class LeaveScreenAction implements Function0 {
    public final NavHostController navController;

    public LeaveScreenAction(NavHostController navController) {
        this.navController = navController;
    }

    @Override
    public final Object invoke() {
        // popBackStack() is called only when previousBackStackEntry is non-null, so with previousBackStackEntry null this returns Unit without
        // popping.
        if (navController.getPreviousBackStackEntry() != null) {
            navController.popBackStack();
        }
        return Unit.INSTANCE;
    }
}
