/*
 * Typed Function0<Unit> callback that navigates the held NavHostController to the "all_genres"
 * route each time it is invoked, keeping no state besides that controller.
 */
package com.garretec.mobile.ui.navigation;

import androidx.navigation.NavHostController;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class AllGenresNavAction implements Function0<Unit> {
    public final NavHostController navController;

    public AllGenresNavAction(NavHostController navController) {
        this.navController = navController;
    }

    @Override
    public final Unit invoke() {
        navController.navigate("all_genres");
        return Unit.INSTANCE;
    }
}
