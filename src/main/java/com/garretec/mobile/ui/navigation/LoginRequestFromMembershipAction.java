/*
 * Login entry point used from membership: each invoke logs an info line through Timber, sets the
 * menuVisible state to false via NavHelpers, then navigates the controller to the "login" route.
 */
package com.garretec.mobile.ui.navigation;

import androidx.navigation.NavHostController;
import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import timber.log.Timber;


public final class LoginRequestFromMembershipAction implements Function0<Unit> {
    public final NavHostController navController;
    public final MutableState menuVisible;

    public LoginRequestFromMembershipAction(NavHostController navController, MutableState menuVisible) {
        this.navController = navController;
        this.menuVisible = menuVisible;
    }

    @Override
    public final Unit invoke() {
        Timber.Forest.i("[Auth][Navigation] User requested login from membership");
        // The menu flag is cleared before navigate is called, on every invocation.
        NavHelpers.INSTANCE.setBooleanState(this.menuVisible, false);
        this.navController.navigate("login");
        return Unit.INSTANCE;
    }
}
