/*
 * Calls RankingScreenKt.RankingScreen with the refresh callback, item-click callback and
 * RankingListViewModel captured at construction, plus the composer passed in. Flags come from
 * ChangedFlags.update(1). The constructor does not keep its changed argument. The second invoke
 * argument is cast to Integer and null-checked, but it does not affect the call, so every
 * invocation passes the same flags.
 */
package com.garretec.mobile.ui.discover.ranking;

import kotlin.Unit;

import androidx.compose.runtime.Composer;

import recomposition.ChangedFlags;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class RankingSectionLambda implements Function2 {
    public final RankingListViewModel $state;
    public final Function0 $onRefresh;
    public final Function1 $onItemClick;

    public RankingSectionLambda(Function0 $onRefresh, Function1 $onItemClick, RankingListViewModel $state, int changed) {
        this.$onRefresh = $onRefresh;
        this.$onItemClick = $onItemClick;
        this.$state = $state;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        Composer composer = (Composer) first;
        ((Integer) second).getClass();
        int flags = ChangedFlags.update(1);
        Function1 onItemClick = this.$onItemClick;
        RankingListViewModel state = this.$state;
        RankingScreenKt.RankingScreen(this.$onRefresh, onItemClick, state, composer, flags);
        return Unit.INSTANCE;
    }
}
