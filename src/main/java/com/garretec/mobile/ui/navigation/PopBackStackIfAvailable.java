package com.garretec.mobile.ui.navigation;

import androidx.navigation.NavHostController;
import androidx.navigation.NavController;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PopBackStackIfAvailable implements Function0 {
    public final NavHostController navController;

    public PopBackStackIfAvailable(NavHostController appNavController) {
        this.navController = appNavController;
    }

    @Override
    public final Object invoke() {
        NavController appNavController = this.navController;
        // This is the same guard as PopBackStackIfPossible: popBackStack() runs only when previousBackStackEntry returns
        // non-null, and otherwise nothing happens.
        if (appNavController.getPreviousBackStackEntry() != null) {
            appNavController.popBackStack();
        }
        return Unit.INSTANCE;
    }
}
