package com.garretec.mobile.ui.navigation;

import androidx.navigation.NavHostController;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PopBackStackIfAvailable implements Function0 {
    public final NavHostController navController;

    public PopBackStackIfAvailable(NavHostController navController) {
        this.navController = navController;
    }

    @Override
    public final Object invoke() {
        // This is the same guard as PopBackStackIfPossible: popBackStack() runs only when previousBackStackEntry returns
        // non-null, and otherwise nothing happens.
        if (navController.getPreviousBackStackEntry() != null) {
            navController.popBackStack();
        }
        return Unit.INSTANCE;
    }
}
