package com.garretec.mobile.ui.navigation;

import androidx.navigation.NavController;

import kotlin.jvm.functions.Function0;

import navhost.AppNavController;
import runtime.UnitValue;

public final class NavigateBackAction implements Function0 {
    public final AppNavController navController;

    public NavigateBackAction(AppNavController appNavController) {
        this.navController = appNavController;
    }

    @Override
    public final Object invoke() {
        NavController navController = this.navController;
        // Pops with p() only when j() is non-null; otherwise the call has no effect and still
        // returns Unit.
        if (navController.j() != null) {
            navController.p();
        }
        return UnitValue.INSTANCE;
    }
}
