/*
 * Returns a Koin ParametersHolder of mid and then tail on each call, so the definition that
 * receives it gets those two strings in that order.
 */
package com.garretec.mobile.di;

import kotlin.jvm.functions.Function0;

import org.koin.core.parameter.ParametersHolderKt;

public final class SearchParamsProvider implements Function0 {
    @Override public final Object invoke() { return ParametersHolderKt.parametersOf(mid, tail); }
    public final String mid;
    public final String tail;
    public SearchParamsProvider(String mid, String tail) {
        this.mid = mid;
        this.tail = tail;
    }
}
