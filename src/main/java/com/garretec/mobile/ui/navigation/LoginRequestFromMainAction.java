package com.garretec.mobile.ui.navigation;

import androidx.compose.runtime.MutableState;
import androidx.navigation.NavController;

import kotlin.jvm.functions.Function0;

import logging.AppLogger;
import navhost.AppNavController;
import runtime.UnitValue;

/**
 * Same as the favorites and membership login actions, except for the source named in the log line.
 */
public final class LoginRequestFromMainAction implements Function0 {
    public final AppNavController navController;
    public final MutableState menuVisible;

    public LoginRequestFromMainAction(AppNavController appNavController, MutableState mutableState) {
        this.navController = appNavController;
        this.menuVisible = mutableState;
    }

    @Override
    public final Object invoke() {
        AppLogger.instance.info("[Auth][Navigation] User requested login from main");
        // The state is set to false before the "login" navigation, never after it.
        NavHelpers.setBooleanState(this.menuVisible, false);
        NavController.o(this.navController, "login", null, 6);
        return UnitValue.INSTANCE;
    }
}
