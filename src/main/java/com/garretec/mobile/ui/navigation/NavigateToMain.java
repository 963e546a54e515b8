/*
 * Wraps a navigation controller as a no-argument callback for moving to the "main" route.
 */
package com.garretec.mobile.ui.navigation;

import androidx.navigation.NavHostController;
import androidx.navigation.NavController;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class NavigateToMain implements Function0 {
    public final NavHostController navController;

    public NavigateToMain(NavHostController navController) {
        this.navController = navController;
    }

    @Override
    public final Object invoke() {
        // No options are given, so each call issues a fresh request.
        this.navController.navigate("main");
        return Unit.INSTANCE;
    }
}
