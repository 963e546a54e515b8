/*
 * Function0 callback that navigates the held NavHostController to the "skip_segment_settings"
 * route on each invocation and returns Unit.INSTANCE, keeping no other state.
 */
package com.garretec.mobile.ui.navigation;

import androidx.navigation.NavController;
import androidx.navigation.NavHostController;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SkipSegmentSettingsNavAction implements Function0 {
    public final NavHostController navController;

    public SkipSegmentSettingsNavAction(NavHostController navController) {
        this.navController = navController;
    }

    @Override
    public final Object invoke() {
        navController.navigate("skip_segment_settings");
        return Unit.INSTANCE;
    }
}
