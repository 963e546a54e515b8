/*
 * Holds a modifier and two changed bit sets, and replays LoadingIndicator with them when called
 * with a Composer. Only the first bit set is adjusted, by setting bit 0. The second passes through
 * as stored.
 */
package com.garretec.mobile.ui.discover.components.ranking;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import b0.L0_2;

import kotlin.jvm.functions.Function2;

public final class RankingHeaderLambda implements Function2 {
    public final Modifier $modifier;
    public final int $$changed;
    public final int $$changed1;

    public RankingHeaderLambda(final int $$changed, final int $$changed1, final Modifier $modifier) {
        super();
        this.$modifier = $modifier;
        this.$$changed = $$changed;
        this.$$changed1 = $$changed1;
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        final Composer composer = (Composer)o;
        final int intValue = (int)o2;
        // For example, $$changed 8 becomes 9 before L0_2.a, while $$changed1 goes in as is.
        RankingComponents.LoadingIndicator(this.$modifier, composer, L0_2.a(this.$$changed | 0x1), this.$$changed1);
        return O5.F_2.a;
    }
}
