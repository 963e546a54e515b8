/*
 * Function0 callback that pops the held NavHostController's back stack once per invocation and
 * returns Unit.INSTANCE, so callers never see the Boolean that popBackStack() reports.
 */
package com.garretec.mobile.ui.navigation;

import androidx.navigation.NavHostController;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class BackNavAction implements Function0 {
    public final NavHostController navController;

    public BackNavAction(NavHostController navController) {
        this.navController = navController;
    }

    @Override
    public final Object invoke() {
        // Calls popBackStack() with no previousBackStackEntry check, unlike PopBackIfPossibleAction.
        navController.popBackStack();
        return Unit.INSTANCE;
    }
}
