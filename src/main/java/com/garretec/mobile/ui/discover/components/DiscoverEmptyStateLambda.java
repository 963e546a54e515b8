/*
 * Keeps only a modifier, and on each call with a Composer runs DiscoverEmptyState with that
 * modifier and the value L0_2.a(1).
 */
package com.garretec.mobile.ui.discover.components;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import b0.L0_2;

import kotlin.jvm.functions.Function2;

public final class DiscoverEmptyStateLambda implements Function2 {
    public final Modifier $modifier;

    // The changed flags passed in are not kept; the restart always uses fixed flags.
    public DiscoverEmptyStateLambda(final Modifier $modifier, final int $$changed) {
        super();
        this.$modifier = $modifier;
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        final Composer composer = (Composer)o;
        final int intValue = (int)o2;
        // The second argument is unboxed but not passed on, so every re-run sends the same flag
        // value.
        DiscoverEmptyStateKt.DiscoverEmptyState(this.$modifier, composer, L0_2.a(1));
        return O5.F_2.a;
    }
}
