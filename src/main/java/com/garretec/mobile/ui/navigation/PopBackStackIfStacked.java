package com.garretec.mobile.ui.navigation;

import androidx.navigation.NavHostController;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PopBackStackIfStacked implements Function0<Unit> {
    public final NavHostController navController;

    public PopBackStackIfStacked(NavHostController navController) {
        this.navController = navController;
    }

    @Override
    public final Unit invoke() {
        // The pop runs only when there is a previous entry. On null, the method just returns Unit.
        if (navController.getPreviousBackStackEntry() != null) {
            navController.popBackStack();
        }
        return Unit.INSTANCE;
    }
}
