package com.garretec.mobile.ui.navigation;

import androidx.navigation.NavController;

import io.ktor.server.application.ApplicationCall;
import io.ktor.server.plugins.OriginConnectionPointKt;

import kotlin.jvm.functions.Function0;

import navhost.AppNavController;
import runtime.UnitValue;

/**
 * Selector 0 needs a controller payload and pops only when there is a previous entry. Other
 * selectors cast the payload to ApplicationCall and return OriginConnectionPointKt.a's result.
 */
public final class PopBackStackOrOriginAction implements Function0 {
    // Picks which of the merged lambda bodies runs
    public final int selector;
    public final Object payload;

    public PopBackStackOrOriginAction(int selector, Object payload) {
        this.selector = selector;
        this.payload = payload;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0:
                NavController navController = (AppNavController) this.payload;
                if (navController.getPreviousBackStackEntry() != null) {
                    navController.popBackStack();
                }
                return UnitValue.INSTANCE;
            default:
                return OriginConnectionPointKt.a((ApplicationCall) this.payload);
        }
    }
}
