/*
 * Wraps a navigation controller as a no-argument callback that moves to the custom AI settings
 * destination.
 */
package com.garretec.mobile.ui.navigation;

import androidx.navigation.NavHostController;
import androidx.navigation.NavController;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class NavigateToCustomAiSettings implements Function0 {
    public final NavHostController navController;

    public NavigateToCustomAiSettings(NavHostController navController) {
        this.navController = navController;
    }

    @Override
    public final Object invoke() {
        // Passes the "custom_ai_settings" route to navigate() on each invocation, then
        // returns Unit.
        this.navController.navigate("custom_ai_settings");
        return Unit.INSTANCE;
    }
}
