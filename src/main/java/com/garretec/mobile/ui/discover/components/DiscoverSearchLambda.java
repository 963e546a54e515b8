/*
 * Captures the items, click callback, title, modifier and changed bits, and replays
 * SearchResultsList with them when called with a Composer. Unlike the DiscoverResults wrappers, it
 * keeps no default bits. The stored changed bits get bit 0 set before going through L0_2.a.
 */
package com.garretec.mobile.ui.discover.components;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import b0.L0_2;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class DiscoverSearchLambda implements Function2 {
    public final List $items;
    public final Function1 $onClick;
    public final Modifier $modifier;
    /**
     * Kept so the replay can derive its flags from the original bits instead of a fixed literal.
     */
    public final int $$changed;
    public final String $title;

    public DiscoverSearchLambda(final List $items, final Function1 $onClick, final String $title, final Modifier $modifier, final int $$changed) {
        super();
        this.$items = $items;
        this.$onClick = (Function1)$onClick;
        this.$title = $title;
        this.$modifier = $modifier;
        this.$$changed = $$changed;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final Object invoke(final Object o, final Object o2) {
        final Composer composer = (Composer)o;
        final int intValue = (int)o2;
        final List $items = this.$items;
        final Function1 $onClick = this.$onClick;
        final String $title = this.$title;
        final Modifier $modifier = this.$modifier;
        // For example, stored bits 6 give 7, and stored bits 7 stay 7.
        final int updateChangedFlags = L0_2.a(this.$$changed | 0x1);
        // Items, callback, title and modifier are passed in the same order the constructor
        // received them.
        ItemCardKt.SearchResultsList($items, $onClick, $title, $modifier, composer, updateChangedFlags);
        return O5.F_2.a;
    }
}
