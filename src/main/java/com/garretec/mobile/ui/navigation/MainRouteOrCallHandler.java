/*
 * Function0 with two bodies picked by selector: 0 calls NavController.q with the AppNavController
 * payload and the route "main", then returns Unit; any other value returns RoutingPipelineCall.a
 * applied to a RoutingPipelineCall payload.
 */
package com.garretec.mobile.ui.navigation;

import androidx.navigation.NavController;

import io.ktor.server.routing.RoutingPipelineCall;

import kotlin.jvm.functions.Function0;

import navhost.AppNavController;
import runtime.UnitValue;

public final class MainRouteOrCallHandler implements Function0 {
    // Picks which of the merged lambda bodies runs
    public final int selector;
    /**
     * Cast per selector inside invoke; a payload of the wrong type throws ClassCastException.
     */
    public final Object payload;

    public MainRouteOrCallHandler(int selector, Object payload) {
        this.selector = selector;
        this.payload = payload;
    }

    @Override
    public final Object invoke() {
        Object target = this.payload;
        switch (this.selector) {
            case 0:
                NavController.q((AppNavController) target, "main");
                return UnitValue.INSTANCE;
            default:
                return RoutingPipelineCall.a((RoutingPipelineCall) target);
        }
    }
}
