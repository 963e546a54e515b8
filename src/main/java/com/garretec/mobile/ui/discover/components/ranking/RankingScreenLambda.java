/*
 * Captures the screen state, a retry callback, select and toggle callbacks, a modifier and changed
 * bits, and replays RankingList with them on each call with a Composer. Bit 0 of the stored
 * changed bits is set and the result passes through L0_2.a. The int argument is unboxed but not
 * used.
 */
package com.garretec.mobile.ui.discover.components.ranking;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import b0.L0_2;

import com.garretec.mobile.ui.discover.DiscoverUiState;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class RankingScreenLambda implements Function2 {
    public final DiscoverUiState $state;
    public final Function0 $onRetry;
    public final Function1 $onSelect;
    public final Function1 $onToggle;
    public final Modifier $modifier;
    /**
     * Kept so the replay derives its flags from the original bits instead of a fixed value.
     */
    public final int $$changed;

    public RankingScreenLambda(final DiscoverUiState $state, final Function0 $onRetry, final Function1 $onSelect, final Function1 $onToggle, final Modifier $modifier, final int $$changed) {
        super();
        this.$state = $state;
        this.$onRetry = (Function0)$onRetry;
        this.$onSelect = (Function1)$onSelect;
        this.$onToggle = (Function1)$onToggle;
        this.$modifier = $modifier;
        this.$$changed = $$changed;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final Object invoke(final Object o, final Object o2) {
        final Composer composer = (Composer)o;
        final int intValue = (int)o2;
        final DiscoverUiState $state = this.$state;
        final Function0 $onRetry = this.$onRetry;
        final Function1 $onSelect = this.$onSelect;
        final Function1 $onToggle = this.$onToggle;
        final Modifier $modifier = this.$modifier;
        // Bit 0 is forced on: 0 becomes 1, and 1 stays 1.
        final int updateChangedFlags = L0_2.a(this.$$changed | 0x1);
        // The retry callback comes before the select and toggle callbacks, in the same order the
        // constructor took them.
        RankingComponents.RankingList($state, $onRetry, $onSelect, $onToggle, $modifier, composer, updateChangedFlags);
        return O5.F_2.a;
    }
}
