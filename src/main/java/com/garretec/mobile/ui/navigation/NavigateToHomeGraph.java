/*
 * Wraps a navigation controller as a callback that moves to the "home" route.
 */
package com.garretec.mobile.ui.navigation;

import androidx.navigation.NavHostController;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class NavigateToHomeGraph implements Function0 {
    public final NavHostController navController;

    public NavigateToHomeGraph(NavHostController navController) {
        this.navController = navController;
    }

    @Override
    public final Object invoke() {
        // The options for this move come from a NavigateHomeAction built over the same controller.
        navController.navigate("home", new NavigateHomeAction(navController));
        return Unit.INSTANCE;
    }
}
