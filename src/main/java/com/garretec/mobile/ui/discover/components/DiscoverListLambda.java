/*
 * Captures every argument of DiscoverResults, the same target that DiscoverGridLambda calls, and
 * replays it when called with a Composer. The stored changed bits get bit 0 set and pass through
 * L0_2.a. The default bits are passed exactly as stored.
 */
package com.garretec.mobile.ui.discover.components;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import b0.L0_2;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class DiscoverListLambda implements Function2 {
    public final List $items;
    public final Function1 $onClick;
    public final Function1 $onSelected;
    public final Modifier $modifier;
    /**
     * The caller's changed bits, kept so the replay keeps every bit except bit 0, which it forces
     * on.
     */
    public final int $$changed;
    public final String $title;
    /**
     * Passed along untouched, so parameters left at their defaults stay that way on each replay.
     */
    public final int $$default;

    public DiscoverListLambda(final List $items, final Function1 $onClick, final String $title, final Modifier $modifier, final Function1 $onSelected, final int $$changed, final int $$default) {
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
        // Bit 0 is forced on: 2 becomes 3, and 3 is unchanged.
        final int updateChangedFlags = L0_2.a(this.$$changed | 0x1);
        final int $$default = this.$$default;
        // The order matches the constructor, with the title before the modifier and the selection
        // callback last.
        DiscoverComponents.DiscoverResults($items, $onClick, $title, $modifier, $onSelected, composer, updateChangedFlags, $$default);
        return O5.F_2.a;
    }
}
