/*
 * Supplies Koin injection parameters on demand. Each call builds a new parameter holder with the
 * captured source type first and null in the three remaining slots.
 */
package com.garretec.mobile.ui.files;

import kotlin.jvm.functions.Function0;

import org.koin.core.parameter.ParametersHolderKt;

public final class ParametersOfProvider implements Function0 {
    public final String $sourceType;

    public ParametersOfProvider(String sourceType) {
        this.$sourceType = sourceType;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return ParametersHolderKt.parametersOf(this.$sourceType, null, null, null);
    }
}
