/*
 * Captures the sections, items, loading flag, title, click callback, modifier and changed bits,
 * and replays RankingContent with them when called with a Composer. Only the changed bits are
 * altered, by setting bit 0 before L0_2.a. The int argument is unboxed but not used.
 */
package com.garretec.mobile.ui.discover.components.ranking;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import b0.L0_2;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class RankingListLambda implements Function2 {
    public final List $sections;
    public final List $items;
    public final boolean $isLoading;
    public final Function1 $onClick;
    public final Modifier.a_2 $modifier;
    public final String $title;
    /**
     * The caller's changed bits, kept so the replay keeps every bit except bit 0, which it forces
     * on.
     */
    public final int $$changed;

    public RankingListLambda(final List $sections, final List $items, final boolean $isLoading, final String $title, final Function1 $onClick, final Modifier.a_2 $modifier, final int $$changed) {
        super();
        this.$sections = $sections;
        this.$items = $items;
        this.$isLoading = $isLoading;
        this.$title = $title;
        this.$onClick = (Function1)$onClick;
        this.$modifier = $modifier;
        this.$$changed = $$changed;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final Object invoke(final Object o, final Object o2) {
        final Composer composer = (Composer)o;
        final int intValue = (int)o2;
        final List $sections = this.$sections;
        final List $items = this.$items;
        final boolean $isLoading = this.$isLoading;
        final String $title = this.$title;
        final Function1 $onClick = this.$onClick;
        final Modifier.a_2 $modifier = this.$modifier;
        // For example, stored bits 12 give 13, and 13 stays 13.
        final int updateChangedFlags = L0_2.a(this.$$changed | 0x1);
        // Arguments follow constructor order, where the title comes before the callback and
        // modifier, not the order in which the fields are declared.
        RankingComponents.RankingContent($sections, $items, $isLoading, $title, $onClick, $modifier, composer, updateChangedFlags);
        return O5.F_2.a;
    }
}
