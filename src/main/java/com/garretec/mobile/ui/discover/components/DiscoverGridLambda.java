/*
 * Captures every argument of DiscoverResults, including the changed and default bit sets, so that
 * a later call with a Composer replays it exactly. Only the changed bits are altered before the
 * replay, with bit 0 forced on. The default bits pass through as stored.
 */
package com.garretec.mobile.ui.discover.components;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import b0.L0_2;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class DiscoverGridLambda implements Function2 {
    public final List $items;
    public final Function1 $onClick;
    public final Function1 $onSelected;
    public final Modifier $modifier;
    /**
     * Kept so the replay can rebuild the flags from the caller's own bits rather than from a fixed
     * value.
     */
    public final int $$changed;
    public final String $title;
    /**
     * Passed to DiscoverResults unchanged, so any parameter that used its default on the first
     * call uses it again.
     */
    public final int $$default;

    public DiscoverGridLambda(final List $items, final Function1 $onClick, final String $title, final Modifier $modifier, final Function1 $onSelected, final int $$changed, final int $$default) {
        super();
        this.$items = $items;
        this.$onClick = (Function1)$onClick;
        this.$title = $title;
        this.$modifier = $modifier;
        this.$onSelected = (Function1)$onSelected;
        this.$$changed = $$changed;
        this.$$default = $$default;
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
        final Function1 $onSelected = this.$onSelected;
        // OR-ing with 1 sets bit 0 and leaves the other bits alone: 4 becomes 5, and 5 stays 5.
        final int updateChangedFlags = L0_2.a(this.$$changed | 0x1);
        final int $$default = this.$$default;
        // Arguments go in constructor order: items, click, title, modifier, selection callback,
        // then composer, flags and defaults.
        DiscoverComponents.DiscoverResults($items, $onClick, $title, $modifier, $onSelected, composer, updateChangedFlags, $$default);
        return O5.F_2.a;
    }
}
