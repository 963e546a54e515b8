package com.garretec.mobile.ui.navigation;

import androidx.navigation.NavController;

import kotlin.jvm.functions.Function0;

import navhost.AppNavController;
import runtime.UnitValue;

public final class ReturnBackAction implements Function0 {
    public final AppNavController navController;

    public ReturnBackAction(AppNavController appNavController) {
        this.navController = appNavController;
    }

    @Override
    public final Object invoke() {
        NavController navController = this.navController;
        // Only a non-null j() leads to p(); otherwise this is a no-op that returns Unit.
        if (navController.j() != null) {
            navController.p();
        }
        return UnitValue.INSTANCE;
    }
}
