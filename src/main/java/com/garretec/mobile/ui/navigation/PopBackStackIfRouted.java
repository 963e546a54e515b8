package com.garretec.mobile.ui.navigation;

import androidx.navigation.NavHostController;
import androidx.navigation.NavController;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PopBackStackIfRouted implements Function0 {
    public final NavHostController navController;

    public PopBackStackIfRouted(NavHostController appNavController) {
        this.navController = appNavController;
    }

    @Override
    public final Object invoke() {
        NavController appNavController = this.navController;
        // popBackStack() runs only when previousBackStackEntry returns non-null. When it returns null, invoking this does
        // nothing beyond returning Unit.
        if (appNavController.getPreviousBackStackEntry() != null) {
            appNavController.popBackStack();
        }
        return Unit.INSTANCE;
    }
}
