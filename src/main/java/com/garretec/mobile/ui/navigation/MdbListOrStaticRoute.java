/*
 * Function1 with two bodies picked by selector. For 0, the String returned by o_2.a for the
 * Integer argument and the prefix "mdb_list/" is the route the AppNavController payload navigates
 * to, returning Unit; otherwise the Function2 payload and the Route argument go to
 * StaticContentKt.d.
 */
package com.garretec.mobile.ui.navigation;

import androidx.navigation.NavController;

import io.ktor.server.http.content.StaticContentKt;
import io.ktor.server.routing.Route;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import navhost.AppNavController;
import runtime.UnitValue;

public final class MdbListOrStaticRoute implements Function1 {
    // Picks which of the merged lambda bodies runs
    public final int selector;
    public final Object payload;

    public MdbListOrStaticRoute(int selector, Object payload) {
        this.selector = selector;
        this.payload = payload;
    }

    @Override
    public final Object invoke(Object argument) {
        Object target = this.payload;
        switch (this.selector) {
            case 0:
                // For selector 0 the argument must be an Integer; anything else fails at this
                // cast.
                String route = androidx.appcompat.view.menu.o_2.a((Integer) argument, "mdb_list/");
                NavController.o((AppNavController) target, route, null, 6);
                return UnitValue.INSTANCE;
            default:
                return StaticContentKt.d((Function2) target, (Route) argument);
        }
    }
}
