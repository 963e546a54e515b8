package com.garretec.mobile.ui.navigation;

import androidx.navigation.NavController;

import kotlin.jvm.functions.Function0;

import androidx.navigation.NavHostController;
import kotlin.Unit;

public final class GoBackAction implements Function0 {
    public final NavHostController navController;

    public GoBackAction(NavHostController appNavController) {
        this.navController = appNavController;
    }

    @Override
    public final Object invoke() {
        NavController navController = this.navController;
        // p() is called only when j() is non-null, so with j() null this returns Unit without
        // popping.
        if (navController.getPreviousBackStackEntry() != null) {
            navController.popBackStack();
        }
        return Unit.INSTANCE;
    }
}
