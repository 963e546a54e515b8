package com.garretec.mobile.ui.navigation;

import androidx.navigation.NavController;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Calls NavController.o with the "membership_center" route each time it is invoked, then returns
 * Unit.
 */
public final class NavigateToMembershipCenter implements Function0 {
    public final W1.I_2 navController;

    public NavigateToMembershipCenter(W1.I_2 appNavController) {
        this.navController = appNavController;
    }

    @Override
    public final Object invoke() {
        // The null and 6 go to o() unchanged, together with the route.
        NavController.o(this.navController, "membership_center", null, 6);
        return Unit.INSTANCE;
    }
}
