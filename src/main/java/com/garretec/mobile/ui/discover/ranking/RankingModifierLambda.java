package com.garretec.mobile.ui.discover.ranking;

import kotlin.Unit;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import recomposition.ChangedFlags;

import kotlin.jvm.functions.Function2;

public final class RankingModifierLambda implements Function2 {
    public final Modifier $modifier;
    public final int $$default;

    /**
     * changed is not kept. $$default goes to RankBadge as its first argument (the rank), with flags
     * from ChangedFlags.update(1) after the composer.
     */
    public RankingModifierLambda(int $$default, int changed, Modifier $modifier) {
        this.$$default = $$default;
        this.$modifier = $modifier;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        Composer composer = (Composer) first;
        ((Integer) second).getClass();
        int flags = ChangedFlags.update(1);
        int value = this.$$default;
        RankingScreenKt.RankBadge(value, this.$modifier, composer, flags);
        return Unit.INSTANCE;
    }
}
