package com.garretec.mobile.ui.navigation;

import androidx.compose.runtime.MutableState;
import androidx.navigation.NavHostController;

import kotlin.Unit;
import timber.log.Timber;
import kotlin.jvm.functions.Function0;

public final class LoginSkippedNavigation implements Function0<Unit> {
    public final NavHostController navController;
    public final MutableState<Boolean> suppressRedirect;

    public LoginSkippedNavigation(NavHostController navController, MutableState<Boolean> suppressRedirect) {
        this.navController = navController;
        this.suppressRedirect = suppressRedirect;
    }

    @Override
    public final Unit invoke() {
        Timber.Forest.i("[Auth][Navigation] Login skipped by user; suppress auto relogin redirect");
        // The flag is set to true before the pop. Unlike the back-pressed path, there is no previous-entry
        // check here, so popBackStack() is always called.
        NavHelpers.INSTANCE.setBooleanState(this.suppressRedirect, true);
        this.navController.popBackStack();
        return Unit.INSTANCE;
    }
}
