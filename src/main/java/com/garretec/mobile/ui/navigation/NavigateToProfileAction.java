/*
 * Forward action: every invoke navigates the controller to the "profile" route with no back stack
 * check and returns Unit, so repeated calls each issue their own navigate.
 */
package com.garretec.mobile.ui.navigation;

import androidx.navigation.NavController;

import kotlin.jvm.functions.Function0;

import androidx.navigation.NavHostController;
import kotlin.Unit;

public final class NavigateToProfileAction implements Function0 {
    public final NavHostController navController;

    public NavigateToProfileAction(NavHostController navController) {
        this.navController = navController;
    }

    @Override
    public final Object invoke() {
        this.navController.navigate("profile");
        return Unit.INSTANCE;
    }
}
