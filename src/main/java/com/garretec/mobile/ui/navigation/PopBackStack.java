/*
 * Wraps a navigation controller as a no-argument back callback. It is the one
 * ComposeSettingsWithPopBack hands to the subtitle settings screen, so pressing back there always
 * requests a pop.
 */
package com.garretec.mobile.ui.navigation;

import androidx.navigation.NavHostController;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PopBackStack implements Function0 {
    public final NavHostController navController;

    public PopBackStack(NavHostController navController) {
        this.navController = navController;
    }

    @Override
    public final Object invoke() {
        // popBackStack() is called unconditionally here, with no previousBackStackEntry check.
        this.navController.popBackStack();
        return Unit.INSTANCE;
    }
}
