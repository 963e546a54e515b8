/*
 * Holds one ranking section, an item-click callback and a more-click callback, and replays
 * RankingSectionItem with them when called with a Composer. The flag value is L0_2.a(1) on every
 * call.
 */
package com.garretec.mobile.ui.discover.components.ranking;

import androidx.compose.runtime.Composer;

import b0.L0_2;

import com.garretec.mobile.ui.discover.models.RankingSection;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class RankingSectionLambda2 implements Function2 {
    public final RankingSection $section;
    /**
     * Takes one argument, unlike the more-click callback, which takes none.
     */
    public final Function1 $onItemClick;
    public final Function0 $onMoreClick;

    // The changed flags passed in are not kept; the restart always uses fixed flags.
    public RankingSectionLambda2(final RankingSection $section, final Function1 $onItemClick, final Function0 $onMoreClick, final int $$changed) {
        super();
        this.$section = $section;
        this.$onItemClick = (Function1)$onItemClick;
        this.$onMoreClick = (Function0)$onMoreClick;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final Object invoke(final Object o, final Object o2) {
        final Composer composer = (Composer)o;
        final int intValue = (int)o2;
        final RankingSection $section = this.$section;
        final Function1 $onItemClick = this.$onItemClick;
        final Function0 $onMoreClick = this.$onMoreClick;
        // A fixed literal, so the replay does not depend on the unboxed int argument or on any
        // stored bits.
        final int updateChangedFlags = L0_2.a(1);
        // The section, item-click and more-click callbacks go in the constructor's order, followed
        // by the composer and the flag value.
        RankingComponents.RankingSectionItem($section, $onItemClick, $onMoreClick, composer, updateChangedFlags);
        return O5.F_2.a;
    }
}
