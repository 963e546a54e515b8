package com.garretec.mobile.ui.navigation;

import androidx.compose.runtime.MutableState;
import androidx.navigation.NavController;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class LoginBackPressedNavigation implements Function0 {
    public final W1.I_2 navController;
    public final MutableState<Boolean> suppressRedirect;

    public LoginBackPressedNavigation(W1.I_2 appNavController, MutableState<Boolean> mutableState) {
        this.navController = appNavController;
        this.suppressRedirect = mutableState;
    }

    @Override
    public final Object invoke() {
        Z8.a_2.a.i("[Auth][Navigation] Login back pressed; suppress auto relogin redirect");
        // The flag is set even when j() returns null and nothing is popped. As a result, every
        // back press suppresses the automatic relogin redirect.
        NavHelpers.setBooleanState(this.suppressRedirect, true);
        NavController appNavController = this.navController;
        if (appNavController.j() != null) {
            appNavController.p();
        }
        return Unit.INSTANCE;
    }
}
