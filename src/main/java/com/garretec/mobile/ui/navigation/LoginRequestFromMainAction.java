/*
 * Login entry point used from the main screen: each invoke logs an info line through Timber, sets
 * the menuVisible state to false via NavHelpers, then navigates the controller to the "login"
 * route.
 */
package com.garretec.mobile.ui.navigation;

import androidx.compose.runtime.MutableState;
import androidx.navigation.NavController;

import kotlin.jvm.functions.Function0;

import timber.log.Timber;
import androidx.navigation.NavHostController;
import kotlin.Unit;

public final class LoginRequestFromMainAction implements Function0 {
    public final NavHostController navController;
    public final MutableState menuVisible;

    public LoginRequestFromMainAction(NavHostController navController, MutableState menuVisible) {
        this.navController = navController;
        this.menuVisible = menuVisible;
    }

    @Override
    public final Object invoke() {
        Timber.i("[Auth][Navigation] User requested login from main");
        // The menu flag is cleared before navigate is called, on every invocation.
        NavHelpers.INSTANCE.setBooleanState(this.menuVisible, false);
        this.navController.navigate("login");
        return Unit.INSTANCE;
    }
}
