package com.garretec.mobile.ui.navigation;

import androidx.navigation.NavHostController;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Navigates to the "membership_center" route each time it is invoked, then returns Unit.
 */
public final class NavigateToMembershipCenter implements Function0 {
    public final NavHostController navController;

    public NavigateToMembershipCenter(NavHostController navController) {
        this.navController = navController;
    }

    @Override
    public final Object invoke() {
        this.navController.navigate("membership_center");
        return Unit.INSTANCE;
    }
}
