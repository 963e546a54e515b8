/*
 * Holds a title, a modifier and two changed bit sets, and replays SectionMessage with them when
 * called with a Composer. Only the first bit set has bit 0 set. The second is passed as stored.
 */
package com.garretec.mobile.ui.discover.components.ranking;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import b0.L0_2;

import kotlin.jvm.functions.Function2;

public final class RankingSubtitleLambda implements Function2 {
    public final String $title;
    public final Modifier $modifier;
    public final int $$changed;
    public final int $$changed1;

    public RankingSubtitleLambda(final String $title, final Modifier $modifier, final int $$changed, final int $$changed1) {
        super();
        this.$title = $title;
        this.$modifier = $modifier;
        this.$$changed = $$changed;
        this.$$changed1 = $$changed1;
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        final Composer composer = (Composer)o;
        final int intValue = (int)o2;
        // For example, $$changed 14 becomes 15 before L0_2.a, while $$changed1 goes in untouched.
        RankingComponents.SectionMessage(this.$title, this.$modifier, composer, L0_2.a(this.$$changed | 0x1), this.$$changed1);
        return O5.F_2.a;
    }
}
