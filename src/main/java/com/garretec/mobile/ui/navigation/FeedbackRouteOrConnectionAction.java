/*
 * Function0 with two bodies picked by selector: 0 navigates the AppNavController payload to the
 * "feedback" route and returns Unit, and any other value returns MutableOriginConnectionPoint.j
 * applied to a RequestConnectionPoint payload.
 */
package com.garretec.mobile.ui.navigation;

import androidx.navigation.NavController;

import io.ktor.http.RequestConnectionPoint;
import io.ktor.server.plugins.MutableOriginConnectionPoint;

import kotlin.jvm.functions.Function0;

import navhost.AppNavController;
import runtime.UnitValue;

public final class FeedbackRouteOrConnectionAction implements Function0 {
    // Picks which of the merged lambda bodies runs
    public final int selector;
    /**
     * Must be an AppNavController for selector 0 and a RequestConnectionPoint for any other
     * selector; a mismatch fails at the cast.
     */
    public final Object payload;

    public FeedbackRouteOrConnectionAction(int selector, Object payload) {
        this.selector = selector;
        this.payload = payload;
    }

    @Override
    public final Object invoke() {
        Object target = this.payload;
        switch (this.selector) {
            case 0:
                NavController.o((AppNavController) target, "feedback", null, 6);
                return UnitValue.INSTANCE;
            default:
                return MutableOriginConnectionPoint.j((RequestConnectionPoint) target);
        }
    }
}
