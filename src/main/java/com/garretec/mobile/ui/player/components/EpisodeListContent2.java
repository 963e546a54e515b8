/*
 * Composable content lambda that draws EpisodePanelComponents.SeasonTabs from a captured list, a
 * selected index and a selection callback.
 */
package com.garretec.mobile.ui.player.components;

import androidx.compose.runtime.Composer;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class EpisodeListContent2 implements Function2 {
    public final List items;
    public final Function1 onSelect;
    /**
     * A boxed Integer, so it may be null, and it reaches SeasonTabs as is, without unboxing here.
     */
    public final Integer selectedIndex;

    public EpisodeListContent2(List items, Integer selectedIndex, Function1 onSelect, int changed) {
        this.items = items;
        this.selectedIndex = selectedIndex;
        this.onSelect = onSelect;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object first, Object second) {
        Composer composer = (Composer) first;
        ((Number) second).intValue();
        // Items, index and callback go in constructor order, with flags from a fixed constant.
        EpisodePanelComponents.SeasonTabs(this.items, this.selectedIndex, this.onSelect, composer, recompose.ChangedFlags.changedFlags(1));
        return core.Unit.INSTANCE;
    }
}
