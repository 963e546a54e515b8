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
        // The log call comes first, so the message is written even if o throws.
        Z8.a_2.a.i("[Settings] navigate to general settings");
        // Same route call shape as the other route actions: null and 6 follow the route.
        NavController.o(navController, "general_settings", null, 6);
        return Unit.INSTANCE;
    }
}
