/*
 * Function0 with three bodies picked by selector: 0 navigates the AppNavController payload to
 * "membership_center" and returns Unit, 1 returns MutableOriginConnectionPoint.b for a
 * RequestConnectionPoint payload, and any other value never returns.
 */
package com.garretec.mobile.ui.navigation;

import androidx.navigation.NavController;
import androidx.work.Worker;

import io.ktor.http.RequestConnectionPoint;
import io.ktor.server.plugins.MutableOriginConnectionPoint;

import kotlin.jvm.functions.Function0;

import navhost.AppNavController;
import runtime.UnitValue;

public final class MembershipRouteOrConnectionAction implements Function0 {
    // Picks which of the merged lambda bodies runs
    public final int selector;
    /**
     * Its type must match the selector chosen.
     */
    public final Object payload;

    public MembershipRouteOrConnectionAction(int selector, Object payload) {
        this.selector = selector;
        this.payload = payload;
    }

    @Override
    public final Object invoke() {
        Object target = this.payload;
        switch (this.selector) {
            case 0:
                NavController.o((AppNavController) target, "membership_center", null, 6);
                return UnitValue.INSTANCE;
            case 1:
                return MutableOriginConnectionPoint.b((RequestConnectionPoint) target);
            // This branch always throws IllegalStateException after dereferencing the Worker
            // payload, so a null payload surfaces as NullPointerException instead.
            default:
                ((Worker) target).getClass();
                throw new IllegalStateException("Expedited WorkRequests require a Worker to provide an implementation for `getForegroundInfo()`");
        }
    }
}
