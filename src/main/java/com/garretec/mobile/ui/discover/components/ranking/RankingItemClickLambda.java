/*
 * Holds a ranking item and its click callback, and replays FeaturedRankingItem with them on each
 * call with a Composer.
 */
package com.garretec.mobile.ui.discover.components.ranking;

import androidx.compose.runtime.Composer;

import b0.L0_2;

import com.garretec.mobile.ui.discover.models.RankingItem;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class RankingItemClickLambda implements Function2 {
    public final RankingItem $item;
    public final Function0 $onClick;

    // The changed flags passed in are not kept; the restart always uses fixed flags.
    public RankingItemClickLambda(final RankingItem $item, final Function0 $onClick, final int $$changed) {
        super();
        this.$item = $item;
        this.$onClick = (Function0)$onClick;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final Object invoke(final Object o, final Object o2) {
        final Composer composer = (Composer)o;
        final int intValue = (int)o2;
        // The flag value is the fixed L0_2.a(1), and the unboxed int argument is not passed on.
        RankingComponents.FeaturedRankingItem(this.$item, this.$onClick, composer, L0_2.a(1));
        return O5.F_2.a;
    }
}
