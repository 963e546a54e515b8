package com.garretec.mobile.ui.navigation;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class LoginSkippedNavigation implements Function0 {
    public final W1.I_2 navController;
    public final MutableState<Boolean> suppressRedirect;

    public LoginSkippedNavigation(W1.I_2 appNavController, MutableState<Boolean> mutableState) {
        this.navController = appNavController;
        this.suppressRedirect = mutableState;
    }

    @Override
    public final Object invoke() {
        Z8.a_2.a.i("[Auth][Navigation] Login skipped by user; suppress auto relogin redirect");
        // The flag is set to true before p() runs. Unlike the back-pressed path, there is no j()
        // check here, so p() is always called.
        NavHelpers.setBooleanState(this.suppressRedirect, true);
        this.navController.p();
        return Unit.INSTANCE;
    }
}
