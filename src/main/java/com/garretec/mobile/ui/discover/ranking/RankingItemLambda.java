/*
 * Calls RankingScreenKt.RankingItemCard with the item, loading flag and click handler captured at
 * construction, plus the composer passed in. The constructor's changed argument is not stored. The
 * incoming Integer is only cast and null-checked through getClass, so the flags always come from
 * ChangedFlags.update(1), whatever value is passed.
 */
package com.garretec.mobile.ui.discover.ranking;

import kotlin.Unit;

import androidx.compose.runtime.Composer;

import recomposition.ChangedFlags;

import com.garretec.mobile.ui.discover.models.RankingItem;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class RankingItemLambda implements Function2 {
    public final Function0 $onClick;
    public final RankingItem $item;
    public final boolean $isLoading;

    public RankingItemLambda(RankingItem $item, boolean $isLoading, Function0 $onClick, int changed) {
        this.$item = $item;
        this.$isLoading = $isLoading;
        this.$onClick = $onClick;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        Composer composer = (Composer) first;
        ((Integer) second).getClass();
        int flags = ChangedFlags.update(1);
        boolean isLoading = this.$isLoading;
        Function0 onClick = this.$onClick;
        RankingScreenKt.RankingItemCard(this.$item, isLoading, onClick, composer, flags);
        return Unit.INSTANCE;
    }
}
