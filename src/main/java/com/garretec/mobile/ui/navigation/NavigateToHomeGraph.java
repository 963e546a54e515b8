package com.garretec.mobile.ui.navigation;

import androidx.navigation.NavHostController;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class NavigateToHomeGraph implements Function0 {
    public final NavHostController navController;

    public NavigateToHomeGraph(NavHostController appNavController) {
        this.navController = appNavController;
    }

    @Override
    public final Object invoke() {
        NavHostController appNavController = this.navController;
        // Each invocation passes "home" and a new NavigateHomeAction bound to the same controller.
        appNavController.navigate("home", new NavigateHomeAction(appNavController));
        return Unit.INSTANCE;
    }
}
