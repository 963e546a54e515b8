/*
 * Returns a typed Koin ParametersHolder of first and then second on each call, so the definition
 * that receives it gets those two strings in that order without a cast.
 */
package com.garretec.mobile.di;

import kotlin.jvm.functions.Function0;

import org.koin.core.parameter.ParametersHolder;
import org.koin.core.parameter.ParametersHolderKt;

public final class ServerParamsProvider implements Function0<ParametersHolder> {
    @Override public final ParametersHolder invoke() { return ParametersHolderKt.parametersOf(first, second); }
    public final String first;
    public final String second;
    public ServerParamsProvider(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
