package com.garretec.mobile.ui.navigation;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PopBackStack implements Function0 {
    public final W1.I_2 navController;

    public PopBackStack(W1.I_2 appNavController) {
        this.navController = appNavController;
    }

    @Override
    public final Object invoke() {
        // p() is called unconditionally here, with no j() check.
        this.navController.p();
        return Unit.INSTANCE;
    }
}
