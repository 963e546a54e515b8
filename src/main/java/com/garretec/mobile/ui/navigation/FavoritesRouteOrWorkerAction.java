/*
 * Function0 shared by two unrelated actions chosen by selector: 0 navigates the AppNavController
 * payload to the "favorites" route and returns Unit, and any other value returns the result of n()
 * on a Worker payload.
 */
package com.garretec.mobile.ui.navigation;

import androidx.navigation.NavController;
import androidx.work.Worker;

import kotlin.jvm.functions.Function0;

import navhost.AppNavController;
import runtime.UnitValue;

public final class FavoritesRouteOrWorkerAction implements Function0 {
    // Picks which of the merged lambda bodies runs
    public final int selector;
    /**
     * Its runtime type must fit the selector, or the cast in invoke throws ClassCastException.
     */
    public final Object payload;

    public FavoritesRouteOrWorkerAction(int selector, Object payload) {
        this.selector = selector;
        this.payload = payload;
    }

    @Override
    public final Object invoke() {
        Object target = this.payload;
        switch (this.selector) {
            case 0:
                NavController.o((AppNavController) target, "favorites", null, 6);
                return UnitValue.INSTANCE;
            default:
                return ((Worker) target).n();
        }
    }
}
