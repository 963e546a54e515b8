package com.garretec.mobile.ui.navigation;

import androidx.navigation.NavController;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PopBackStackIfStacked implements Function0 {
    public final W1.I_2 navController;

    public PopBackStackIfStacked(W1.I_2 appNavController) {
        this.navController = appNavController;
    }

    @Override
    public final Object invoke() {
        NavController appNavController = this.navController;
        // p() runs only when j() returns non-null. On null, the method just returns Unit.
        if (appNavController.j() != null) {
            appNavController.p();
        }
        return Unit.INSTANCE;
    }
}
