/*
 * Captures every argument of EmbyLibraryComponents.MediaCategoryRow, including the change and
 * default masks, so that the row can be called again with the same values when invoked with a
 * composer. Only the composer and the adjusted flags differ between calls.
 */
package com.garretec.mobile.ui.home.components.emby;

import androidx.compose.runtime.Composer;

import b0.L0_2;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class EmbyLibraryContentWrapper implements Function2 {
    public final String $title;
    public final List $items;
    public final boolean $expanded;
    public final String $subtitle;
    public final Function0 $onClick;
    public final Function1 $onSelect;
    public final Function0 $onRefresh;
    /**
     * Caller's change flags; invoke sets their lowest bit before passing them through L0_2.a.
     */
    public final int $$changed;
    /**
     * Defaults mask, forwarded to MediaCategoryRow unchanged.
     */
    public final int $$default;

    public EmbyLibraryContentWrapper(
        String title,
        List items,
        boolean expanded,
        String subtitle,
        Function0 onClick,
        Function1 onSelect,
        Function0 onRefresh,
        int changed,
        int defaults) {
        this.$title = title;
        this.$items = items;
        this.$expanded = expanded;
        this.$subtitle = subtitle;
        this.$onClick = onClick;
        this.$onSelect = onSelect;
        this.$onRefresh = onRefresh;
        this.$$changed = changed;
        this.$$default = defaults;
    }

    public final Object invoke(Object p0, Object p1) {
        Composer composer = (Composer) p0;
        ((Number) p1).intValue();
        // Arguments keep the constructor's order, with the composer, the adjusted flags and the
        // defaults mask appended. For example, a stored changed value of 0 is passed on as
        // L0_2.a(1).
        EmbyLibraryComponents.MediaCategoryRow(
            this.$title,
            this.$items,
            this.$expanded,
            this.$subtitle,
            this.$onClick,
            this.$onSelect,
            this.$onRefresh,
            composer,
            L0_2.a(this.$$changed | 1),
            this.$$default);
        return O5.F_2.a;
    }
}
