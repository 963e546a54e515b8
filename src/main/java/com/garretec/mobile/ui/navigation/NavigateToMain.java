package com.garretec.mobile.ui.navigation;

import androidx.navigation.NavController;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class NavigateToMain implements Function0 {
    public final W1.I_2 navController;

    public NavigateToMain(W1.I_2 appNavController) {
        this.navController = appNavController;
    }

    @Override
    public final Object invoke() {
        // The boolean from q() is ignored here. NavigateToMembershipOrOpenLink uses it to pick a
        // fallback.
        NavController.q(this.navController, "main");
        return Unit.INSTANCE;
    }
}
