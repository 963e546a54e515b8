package com.garretec.mobile.ui.navigation;

import androidx.navigation.NavController;

import kotlin.jvm.functions.Function0;

import navhost.AppNavController;
import runtime.UnitValue;

public final class ExitScreenAction implements Function0 {
    public final AppNavController navController;

    public ExitScreenAction(AppNavController appNavController) {
        this.navController = appNavController;
    }

    @Override
    public final Object invoke() {
        NavController navController = this.navController;
        // When j() is null nothing is popped. Otherwise p() runs once, and Unit is returned either
        // way.
        if (navController.j() != null) {
            navController.p();
        }
        return UnitValue.INSTANCE;
    }
}
