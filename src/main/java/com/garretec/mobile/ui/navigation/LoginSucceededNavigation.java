package com.garretec.mobile.ui.navigation;

import androidx.compose.runtime.MutableState;
import androidx.navigation.NavController;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class LoginSucceededNavigation implements Function0 {
    public final W1.I_2 navController;
    public final MutableState<Boolean> suppressRedirect;

    public LoginSucceededNavigation(W1.I_2 appNavController, MutableState<Boolean> mutableState) {
        this.navController = appNavController;
        this.suppressRedirect = mutableState;
    }

    @Override
    public final Object invoke() {
        Z8.a_2.a.i("[Auth][Navigation] Login success; clear relogin navigation guard");
        // The flag is set to false before q() runs, so the relogin redirect is no longer
        // suppressed once login succeeds.
        NavHelpers.setBooleanState(this.suppressRedirect, false);
        // The result of q() is not checked.
        NavController.q(this.navController, "main");
        return Unit.INSTANCE;
    }
}
