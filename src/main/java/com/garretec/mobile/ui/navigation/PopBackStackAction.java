package com.garretec.mobile.ui.navigation;

import androidx.navigation.NavHostController;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;


public final class PopBackStackAction implements Function0<Unit> {
    public final NavHostController navController;

    public PopBackStackAction(NavHostController navController) {
        this.navController = navController;
    }

    @Override
    public final Unit invoke() {
        // The pop runs only when there is a previous entry; otherwise this does nothing and still returns
        // Unit.
        if (navController.getPreviousBackStackEntry() != null) {
            navController.popBackStack();
        }
        return Unit.INSTANCE;
    }
}
