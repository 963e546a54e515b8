package com.garretec.mobile.ui.navigation;

import androidx.navigation.NavController;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class NavigateToSubtitleSettings implements Function0 {
    public final W1.I_2 navController;

    public NavigateToSubtitleSettings(W1.I_2 appNavController) {
        this.navController = appNavController;
    }

    @Override
    public final Object invoke() {
        // Passes the "subtitle_settings" route to o() with null and 6 on each invocation, then
        // returns Unit.
        NavController.o(this.navController, "subtitle_settings", null, 6);
        return Unit.INSTANCE;
    }
}
