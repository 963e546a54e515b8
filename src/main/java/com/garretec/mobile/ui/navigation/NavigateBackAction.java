package com.garretec.mobile.ui.navigation;

import androidx.navigation.NavHostController;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class NavigateBackAction implements Function0<Unit> {
    public final NavHostController navController;

    public NavigateBackAction(NavHostController navController) {
        this.navController = navController;
    }

    @Override
    public final Unit invoke() {
        // Pops only when there is a previous entry; otherwise the call has no effect and still
        // returns Unit.
        if (navController.getPreviousBackStackEntry() != null) {
            navController.popBackStack();
        }
        return Unit.INSTANCE;
    }
}
