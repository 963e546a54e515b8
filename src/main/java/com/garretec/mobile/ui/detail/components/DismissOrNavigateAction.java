/*
 * One callback class serves three actions, chosen by actionId: 0 writes false into a MutableState,
 * 1 hands the route string "membership_center" to NavController.o, and any other id returns
 * whatever RoutingCall.a gives for the target.
 */
package com.garretec.mobile.ui.detail.components;

import androidx.compose.runtime.MutableState;
import androidx.navigation.NavController;

import io.ktor.server.routing.RoutingCall;

import kotlin.jvm.functions.Function0;

public final class DismissOrNavigateAction implements Function0 {
    // Selects which of the merged actions invoke() runs
    public final int actionId;
    /**
     * Its runtime type must match the chosen branch, MutableState for 0, W1.I_2 for 1 and
     * RoutingCall otherwise; a mismatch throws ClassCastException only when invoke runs, not at
     * construction.
     */
    public final Object target;

    public DismissOrNavigateAction(int i, Object obj) {
        this.actionId = i;
        this.target = obj;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int i = this.actionId;
        Object obj = this.target;
        switch (i) {
            case 0:
                ((MutableState) obj).setValue(Boolean.FALSE);
                return O5.F_2.a;
            case 1:
                NavController.o((W1.I_2) obj, "membership_center", null, 6);
                return O5.F_2.a;
            default:
                return RoutingCall.a((RoutingCall) obj);
        }
    }
}
