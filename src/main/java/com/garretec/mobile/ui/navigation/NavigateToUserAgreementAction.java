package com.garretec.mobile.ui.navigation;

import androidx.navigation.NavController;

import kotlin.jvm.functions.Function0;

import navhost.AppNavController;
import runtime.UnitValue;

public final class NavigateToUserAgreementAction implements Function0 {
    public final AppNavController navController;

    public NavigateToUserAgreementAction(AppNavController appNavController) {
        this.navController = appNavController;
    }

    @Override
    public final Object invoke() {
        // Passes the same null and 6 arguments as every other route navigation in this package.
        NavController.o(this.navController, "user_agreement", null, 6);
        return UnitValue.INSTANCE;
    }
}
