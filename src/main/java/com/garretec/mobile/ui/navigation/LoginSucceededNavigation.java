package com.garretec.mobile.ui.navigation;

import androidx.compose.runtime.MutableState;
import androidx.navigation.NavHostController;

import kotlin.Unit;
import timber.log.Timber;
import kotlin.jvm.functions.Function0;

public final class LoginSucceededNavigation implements Function0<Unit> {
    public final NavHostController navController;
    public final MutableState<Boolean> suppressRedirect;

    public LoginSucceededNavigation(NavHostController navController, MutableState<Boolean> suppressRedirect) {
        this.navController = navController;
        this.suppressRedirect = suppressRedirect;
    }

    @Override
    public final Unit invoke() {
        Timber.Forest.i("[Auth][Navigation] Login success; clear relogin navigation guard");
        // The flag is set to false before the pop to main, so the relogin redirect is no longer
        // suppressed once login succeeds.
        NavHelpers.INSTANCE.setBooleanState(this.suppressRedirect, false);
        this.navController.popBackStack("main", false);
        return Unit.INSTANCE;
    }
}
