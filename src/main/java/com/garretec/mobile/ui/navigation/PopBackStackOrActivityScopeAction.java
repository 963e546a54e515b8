package com.garretec.mobile.ui.navigation;

import androidx.activity.ComponentActivity;
import androidx.navigation.NavController;

import kotlin.jvm.functions.Function0;

import navhost.AppNavController;

import org.koin.androidx.scope.ComponentActivityExtKt;

import runtime.UnitValue;

/**
 * Selector 0 needs a controller payload and pops only when there is a previous entry. Other
 * selectors need a ComponentActivity payload and return ComponentActivityExtKt.b's result.
 */
public final class PopBackStackOrActivityScopeAction implements Function0 {
    // Picks which of the merged lambda bodies runs
    public final int selector;
    public final Object payload;

    public PopBackStackOrActivityScopeAction(int selector, Object payload) {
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
                return ComponentActivityExtKt.b((ComponentActivity) this.payload);
        }
    }
}
