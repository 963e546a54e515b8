/*
 * Function0 callback that keeps the NavHostController it was built with and, on each invocation,
 * navigates it to the "about_us" route, then returns Unit.INSTANCE as Kotlin callers expect.
 */
package com.garretec.mobile.ui.navigation;

import androidx.navigation.NavController;
import androidx.navigation.NavHostController;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class AboutUsNavAction implements Function0 {
    public final NavHostController navController;

    public AboutUsNavAction(NavHostController navController) {
        this.navController = navController;
    }

    @Override
    public final Object invoke() {
        // No guard, so every invocation navigates to "about_us" again.
        navController.navigate("about_us");
        return Unit.INSTANCE;
    }
}
