/*
 * Captures every argument of RankingItemCard, including the changed and default bit sets, and
 * replays it when called with a Composer. Bit 0 of the stored changed bits is set before they go
 * through L0_2.a. The default bits go unchanged.
 */
package com.garretec.mobile.ui.discover.components.ranking;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import b0.L0_2;

import com.garretec.mobile.ui.discover.models.RankingItem;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class RankingItemLambda implements Function2 {
    public final RankingItem $item;
    public final Function0 $onClick;
    public final Modifier $modifier;
    /**
     * The selected and enabled flags below are passed on as stored and do not affect the flag
     * bits.
     */
    public final boolean $isSelected;
    public final boolean $isEnabled;
    public final int $$changed;
    /**
     * Passed unchanged, so parameters that took defaults on the first call take them again on
     * replay.
     */
    public final int $$default;

    public RankingItemLambda(final RankingItem $item, final Function0 $onClick, final Modifier $modifier, final boolean $isSelected, final boolean $isEnabled, final int $$changed, final int $$default) {
        super();
        this.$item = $item;
        this.$onClick = (Function0)$onClick;
        this.$modifier = $modifier;
        this.$isSelected = $isSelected;
        this.$isEnabled = $isEnabled;
        this.$$changed = $$changed;
        this.$$default = $$default;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final Object invoke(final Object o, final Object o2) {
        final Composer composer = (Composer)o;
        final int intValue = (int)o2;
        final RankingItem $item = this.$item;
        final Function0 $onClick = this.$onClick;
        final Modifier $modifier = this.$modifier;
        final boolean $isSelected = this.$isSelected;
        // Bit 0 is forced on: 10 becomes 11, and 11 is unchanged.
        final int updateChangedFlags = L0_2.a(this.$$changed | 0x1);
        final boolean $isEnabled = this.$isEnabled;
        final int $$default = this.$$default;
        // The order matches the constructor: item, callback, modifier, selected, enabled, then
        // composer, flags and defaults.
        RankingComponents.RankingItemCard($item, $onClick, $modifier, $isSelected, $isEnabled, composer, updateChangedFlags, $$default);
        return O5.F_2.a;
    }
}
