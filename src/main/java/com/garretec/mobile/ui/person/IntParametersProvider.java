/*
 * Function0 that builds a Koin ParametersHolder from its int through parametersOf each time it is
 * invoked, with the int boxed as an Integer.
 */
package com.garretec.mobile.ui.person;

import kotlin.jvm.functions.Function0;

import org.koin.core.parameter.ParametersHolderKt;

public final class IntParametersProvider implements Function0 {
    public final int parameter;

    public IntParametersProvider(int parameter) {
        this.parameter = parameter;
    }

    @Override
    public final Object invoke() {
        return ParametersHolderKt.parametersOf(parameter);
    }
}
