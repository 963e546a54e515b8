package com.garretec.mobile.ui.navigation;

import androidx.navigation.NavController;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class NavigateToDanmakuSettings implements Function0 {
    public final W1.I_2 navController;

    public NavigateToDanmakuSettings(W1.I_2 appNavController) {
        this.navController = appNavController;
    }

    @Override
    public final Object invoke() {
        // Passes the "danmaku_settings" route to o() along with null and 6, then returns Unit.
        NavController.o(this.navController, "danmaku_settings", null, 6);
        return Unit.INSTANCE;
    }
}
