package com.garretec.mobile.ui.navigation;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class NavigateToHomeGraph implements Function0 {
    public final W1.I_2 navController;

    public NavigateToHomeGraph(W1.I_2 appNavController) {
        this.navController = appNavController;
    }

    @Override
    public final Object invoke() {
        W1.I_2 appNavController = this.navController;
        // Each invocation passes "home" and a new NavigateHomeAction bound to the same controller.
        appNavController.n("home", new NavigateHomeAction(appNavController));
        return Unit.INSTANCE;
    }
}
