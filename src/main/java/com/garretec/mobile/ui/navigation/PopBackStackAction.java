package com.garretec.mobile.ui.navigation;

import androidx.navigation.NavController;

import kotlin.jvm.functions.Function0;

import navhost.AppNavController;
import runtime.UnitValue;

public final class PopBackStackAction implements Function0 {
    public final AppNavController navController;

    public PopBackStackAction(AppNavController appNavController) {
        this.navController = appNavController;
    }

    @Override
    public final Object invoke() {
        NavController navController = this.navController;
        // p() runs only when j() returns non-null; otherwise this does nothing and still returns
        // Unit.
        if (navController.j() != null) {
            navController.p();
        }
        return UnitValue.INSTANCE;
    }
}
