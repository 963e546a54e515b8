/*
 * Captures the arguments of DetailEpisodeComponentsKt.SeasonSection so the season block can be
 * recomposed from this Function2. It holds season counts and totals, the row and season lists, the
 * click and selection callbacks, a modifier and the caller's change flags. invoke passes all of
 * them on with the Composer it receives.
 */
package com.garretec.mobile.ui.detail.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class GridContentWrapper implements Function2 {
    public final Function1 $onSeasonClick;
    public final int $seasonCount;
    public final List $seasonRows;
    public final int $seasonTotalEps;
    public final int $seasonWatched;
    public final List $seasons;
    public final Function1 $onSeasonSelected;
    public final Modifier.a_2 $modifier;
    public final int $$changed;

    /**
     * Parameters map by position: i is the season count, i2 the watched count, list the rows, i3
     * the total episodes and list2 the seasons. The click and selected callbacks, the modifier and
     * the flags follow.
     */
    public GridContentWrapper(int i, int i2, List list, int i3, List list2, Function1 function1, Function1 function12, Modifier.a_2 modifier, int i4) {
        this.$seasonCount = i;
        this.$seasonWatched = i2;
        this.$seasonRows = list;
        this.$seasonTotalEps = i3;
        this.$seasons = list2;
        this.$onSeasonClick = function1;
        this.$onSeasonSelected = function12;
        this.$modifier = modifier;
        this.$$changed = i4;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((Integer) obj2).intValue();
        // The lowest bit of the stored flags is set before updateChangedFlags, and the int given
        // to invoke is discarded.
        DetailEpisodeComponentsKt.SeasonSection(this.$seasonCount, this.$seasonWatched, this.$seasonRows, this.$seasonTotalEps, this.$seasons, this.$onSeasonClick, this.$onSeasonSelected, this.$modifier, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
        return Unit.INSTANCE;
    }
}
