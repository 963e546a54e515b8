/*
 * Captures a section's title, its CategoriesState and three callbacks, then forwards them to
 * EmbySectionComponents.renderSection when invoked with a composer. The incoming integer is
 * converted but not used; the flags passed on come from L0_2.a(1).
 */
package com.garretec.mobile.ui.home.components.emby;

import androidx.compose.runtime.Composer;

import b0.L0_2;

import emby.category.CategoriesState;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class EmbyItemCard implements Function2 {
    public final String $title;
    /**
     * Category state for the section; it is passed through unchanged to renderSection.
     */
    public final CategoriesState $item;
    /**
     * Selection callback taking one argument; it is forwarded as is.
     */
    public final Function1 $onSelect;
    public final Function0 $onPlay;
    public final Function0 $onInfo;

    public EmbyItemCard(
        String title,
        CategoriesState item,
        Function1 onSelect,
        Function0 onPlay,
        Function0 onInfo,
        int i) {
        this.$title = title;
        this.$item = item;
        this.$onSelect = onSelect;
        this.$onPlay = onPlay;
        this.$onInfo = onInfo;
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        final Composer composer = (Composer) o;
        ((Number) o2).intValue();
        // The flag value does not depend on the caller's integer; it is derived from the constant
        // 1.
        final int $changed = L0_2.a(1);
        final String title = this.$title;
        final Function0 onPlay = this.$onPlay;
        final Function0 onInfo = this.$onInfo;

        EmbySectionComponents.renderSection(title, this.$item, this.$onSelect, onPlay, onInfo, composer, $changed);
        return O5.F_2.a;
    }
}
