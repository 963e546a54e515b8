/*
 * Wraps a navigation controller as a no-argument callback for opening the danmaku settings
 * destination. No options are passed, and each call issues its own navigate request.
 */
package com.garretec.mobile.ui.navigation;

import androidx.navigation.NavHostController;
import androidx.navigation.NavController;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class NavigateToDanmakuSettings implements Function0 {
    public final NavHostController navController;

    public NavigateToDanmakuSettings(NavHostController navController) {
        this.navController = navController;
    }

    @Override
    public final Object invoke() {
        // Passes the "danmaku_settings" route to navigate(), then returns Unit.
        this.navController.navigate("danmaku_settings");
        return Unit.INSTANCE;
    }
}
