package com.garretec.mobile.ui.navigation;

import androidx.navigation.NavHostController;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PopBackStackIfRouted implements Function0 {
    public final NavHostController navController;

    public PopBackStackIfRouted(NavHostController navController) {
        this.navController = navController;
    }

    @Override
    public final Object invoke() {
        // popBackStack() runs only when previousBackStackEntry returns non-null. When it returns null, invoking this does
        // nothing beyond returning Unit.
        if (navController.getPreviousBackStackEntry() != null) {
            navController.popBackStack();
        }
        return Unit.INSTANCE;
    }
}
