package com.garretec.mobile.ui.navigation;

import androidx.compose.runtime.MutableState;
import androidx.navigation.NavHostController;

import kotlin.Unit;
import timber.log.Timber;
import kotlin.jvm.functions.Function0;

public final class LoginBackPressedNavigation implements Function0<Unit> {
    public final NavHostController navController;
    public final MutableState<Boolean> suppressRedirect;

    public LoginBackPressedNavigation(NavHostController navController, MutableState<Boolean> suppressRedirect) {
        this.navController = navController;
        this.suppressRedirect = suppressRedirect;
    }

    @Override
    public final Unit invoke() {
        Timber.Forest.i("[Auth][Navigation] Login back pressed; suppress auto relogin redirect");
        // The flag is set even when there is no previous entry and nothing is popped. As a result, every
        // back press suppresses the automatic relogin redirect.
        NavHelpers.INSTANCE.setBooleanState(this.suppressRedirect, true);
        if (navController.getPreviousBackStackEntry() != null) {
            navController.popBackStack();
        }
        return Unit.INSTANCE;
    }
}
