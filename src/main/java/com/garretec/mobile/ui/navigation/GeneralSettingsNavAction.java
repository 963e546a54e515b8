/*
 * Function0 callback that, when invoked, writes an info line through Timber and then navigates the
 * held NavHostController to the "general_settings" route.
 */
package com.garretec.mobile.ui.navigation;

import androidx.navigation.NavController;
import androidx.navigation.NavHostController;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class GeneralSettingsNavAction implements Function0 {
    public final NavHostController navController;

    public GeneralSettingsNavAction(NavHostController navController) {
        this.navController = navController;
    }

    @Override
    public final Object invoke() {
        // Logging runs before navigate(), so the line is written even if navigation throws.
        timber.log.Timber.i("[Settings] navigate to general settings");
        navController.navigate("general_settings");
        return Unit.INSTANCE;
    }
}
