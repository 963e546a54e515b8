package com.garretec.mobile.ui.navigation;

import androidx.navigation.NavController;
import androidx.navigation.NavHostController;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class AllGenresNavAction implements Function0 {
    public final NavHostController navController;

    public AllGenresNavAction(NavHostController navController) {
        this.navController = navController;
    }

    @Override
    public final Object invoke() {
        // Calls o with "all_genres", followed by the same null and 6 as the other route actions.
        NavController.o(navController, "all_genres", null, 6);
        return Unit.INSTANCE;
    }
}
