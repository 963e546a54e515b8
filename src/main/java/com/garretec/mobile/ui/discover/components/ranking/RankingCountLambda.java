package com.garretec.mobile.ui.discover.components.ranking;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import b0.L0_2;

import kotlin.jvm.functions.Function2;

public final class RankingCountLambda implements Function2 {
    public final int $count;
    public final Modifier $modifier;

    // The changed flags passed in are not kept; the restart always uses fixed flags.
    public RankingCountLambda(final int $count, final int $$changed, final Modifier $modifier) {
        super();
        this.$count = $count;
        this.$modifier = $modifier;
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        final Composer composer = (Composer)o;
        final int intValue = (int)o2;
        // RankBadge takes the count and modifier, then the composer and flags.
        RankingComponents.RankBadge(this.$count, this.$modifier, composer, L0_2.a(1));
        return O5.F_2.a;
    }
}
