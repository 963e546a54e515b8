/*
 * Holds a title, a modifier, changed bits and default bits, and replays SectionTitle with them on
 * each call with a Composer. Bit 0 of the changed bits is set, and the default bits pass through
 * unchanged.
 */
package com.garretec.mobile.ui.discover.components.ranking;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import b0.L0_2;

import kotlin.jvm.functions.Function2;

public final class RankingTitleLambda implements Function2 {
    public final String $title;
    public final Modifier $modifier;
    public final int $$changed;
    public final int $$default;

    public RankingTitleLambda(final String $title, final Modifier $modifier, final int $$changed, final int $$default) {
        super();
        this.$title = $title;
        this.$modifier = $modifier;
        this.$$changed = $$changed;
        this.$$default = $$default;
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        final Composer composer = (Composer)o;
        final int intValue = (int)o2;
        // For example, $$changed 16 becomes 17, and $$default is passed as stored.
        RankingComponents.SectionTitle(this.$title, this.$modifier, composer, L0_2.a(this.$$changed | 0x1), this.$$default);
        return O5.F_2.a;
    }
}
