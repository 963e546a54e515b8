/*
 * Function1 that casts the builder it receives to androidx.navigation.p_2, sets its field b to
 * true, calls its b method with "main" and a SaverRestoreFunction(1), and returns Unit.
 */
package com.garretec.mobile.ui.navigation;

import kotlin.jvm.functions.Function1;

import runtime.UnitValue;
import app.lambdas.SaverRestoreFunction;

public final class MainNavGraphBuilder implements Function1 {
    @Override
    public final Object invoke(Object builder) {
        androidx.navigation.p_2 navOptionsBuilder = (androidx.navigation.p_2) builder;
        navOptionsBuilder.b = true;
        navOptionsBuilder.b("main", new SaverRestoreFunction(1));
        return UnitValue.INSTANCE;
    }
}
