package com.garretec.mobile.ui.navigation;

import androidx.navigation.NavHostController;
import androidx.navigation.NavController;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PopBackStackIfPossible implements Function0 {
    public final NavHostController navController;

    public PopBackStackIfPossible(NavHostController appNavController) {
        this.navController = appNavController;
    }

    @Override
    public final Object invoke() {
        NavController appNavController = this.navController;
        // popBackStack() runs only when previousBackStackEntry returns non-null. If previousBackStackEntry returns null, nothing is called and only
        // Unit is returned.
        if (appNavController.getPreviousBackStackEntry() != null) {
            appNavController.popBackStack();
        }
        return Unit.INSTANCE;
    }
}
