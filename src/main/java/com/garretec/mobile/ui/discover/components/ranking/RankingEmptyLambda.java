/*
 * Captures nothing, and on each call with a Composer runs PartialFailure with the value L0_2.a(1).
 * The int argument is unboxed but not used.
 */
package com.garretec.mobile.ui.discover.components.ranking;

import androidx.compose.runtime.Composer;

import b0.L0_2;

import kotlin.jvm.functions.Function2;

public final class RankingEmptyLambda implements Function2 {
    @Override
    public final Object invoke(final Object o, final Object o2) {
        final Composer composer = (Composer)o;
        final int intValue = (int)o2;
        RankingComponents.PartialFailure(composer, L0_2.a(1));
        return O5.F_2.a;
    }
}
