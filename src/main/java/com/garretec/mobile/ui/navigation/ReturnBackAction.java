package com.garretec.mobile.ui.navigation;


import kotlin.jvm.functions.Function0;

import androidx.navigation.NavHostController;
import kotlin.Unit;

public final class ReturnBackAction implements Function0 {
    public final NavHostController navController;

    public ReturnBackAction(NavHostController navController) {
        this.navController = navController;
    }

    @Override
    public final Object invoke() {
        // Only a non-null previousBackStackEntry leads to popBackStack(); otherwise this is a no-op that returns Unit.
        if (navController.getPreviousBackStackEntry() != null) {
            navController.popBackStack();
        }
        return Unit.INSTANCE;
    }
}
