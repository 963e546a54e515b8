/*
 * Returns a Koin ParametersHolder of first and then second on each call, so the definition that
 * receives it gets those two strings in that order.
 */
package com.garretec.mobile.di;

import kotlin.jvm.functions.Function0;

import org.koin.core.parameter.ParametersHolderKt;

public final class LibraryParamsProvider implements Function0 {
    @Override public final Object invoke() { return ParametersHolderKt.parametersOf(first, second); }
    public final String first;
    public final String second;
    public LibraryParamsProvider(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
