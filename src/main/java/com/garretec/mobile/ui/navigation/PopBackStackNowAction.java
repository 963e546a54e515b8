package com.garretec.mobile.ui.navigation;

import androidx.navigation.NavHostController;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PopBackStackNowAction implements Function0<Unit> {
    public final NavHostController navController;

    public PopBackStackNowAction(NavHostController navController) {
        this.navController = navController;
    }

    @Override
    public final Unit invoke() {
        // Unlike the other back actions here, popBackStack() is called with no previous-entry check first.
        this.navController.popBackStack();
        return Unit.INSTANCE;
    }
}
