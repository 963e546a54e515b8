/*
 * Function0 callback holding a NavHostController whose only job is a back-stack pop when invoked.
 * The Boolean from popBackStack() is ignored and Unit.INSTANCE is returned.
 */
package com.garretec.mobile.ui.navigation;

import androidx.navigation.NavHostController;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class UpNavAction implements Function0 {
    public final NavHostController navController;

    public UpNavAction(NavHostController navController) {
        this.navController = navController;
    }

    @Override
    public final Object invoke() {
        // Same body as BackNavAction: popBackStack() is called on every invocation.
        navController.popBackStack();
        return Unit.INSTANCE;
    }
}
