/*
 * Function0 callback that pops the held NavHostController's back stack, but only when an earlier
 * entry exists, so invoking it on the start destination leaves the stack as it is.
 */
package com.garretec.mobile.ui.navigation;

import androidx.navigation.NavHostController;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PopBackIfPossibleAction implements Function0 {
    public final NavHostController navController;

    public PopBackIfPossibleAction(NavHostController navController) {
        this.navController = navController;
    }

    @Override
    public final Object invoke() {
        // popBackStack() is skipped when previousBackStackEntry returns null. This matches variant 0 of PopBackOrSetStateAction.
        if (navController.getPreviousBackStackEntry() != null) {
            navController.popBackStack();
        }
        // Unit.INSTANCE is returned whether or not a pop happened, so callers cannot tell the two
        // cases apart.
        return Unit.INSTANCE;
    }
}
