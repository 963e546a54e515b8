package com.garretec.mobile.ui.navigation;

import kotlin.jvm.functions.Function0;

import navhost.AppNavController;
import runtime.UnitValue;

public final class PopBackStackNowAction implements Function0 {
    public final AppNavController navController;

    public PopBackStackNowAction(AppNavController appNavController) {
        this.navController = appNavController;
    }

    @Override
    public final Object invoke() {
        // Unlike the other back actions here, p() is called with no j() check first.
        this.navController.p();
        return UnitValue.INSTANCE;
    }
}
