package com.garretec.mobile.ui.navigation;

import androidx.navigation.NavHostController;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PopBackStackIfPossible implements Function0 {
    public final NavHostController navController;

    public PopBackStackIfPossible(NavHostController navController) {
        this.navController = navController;
    }

    @Override
    public final Object invoke() {
        // popBackStack() runs only when previousBackStackEntry returns non-null. If previousBackStackEntry returns null, nothing is called and only
        // Unit is returned.
        if (navController.getPreviousBackStackEntry() != null) {
            navController.popBackStack();
        }
        return Unit.INSTANCE;
    }
}
