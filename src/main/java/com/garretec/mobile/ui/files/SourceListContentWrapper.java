/*
 * Renders ServerList from a stored list and an item-click callback.
 */
package com.garretec.mobile.ui.files;

import androidx.compose.runtime.Composer;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SourceListContentWrapper implements Function2 {
    public final List $items;
    public final Function1 $onItemClick;

    /**
     * The int parameter is ignored. The list is stored as given, so later changes to it show up on
     * the next invoke.
     */
    public SourceListContentWrapper(List items, int i, Function1 onItemClick) {
        this.$items = items;
        this.$onItemClick = onItemClick;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        ((Number) obj2).intValue();
        PlexSourceScreensKt.ServerList(this.$items, this.$onItemClick, (Composer) obj, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1));
        return Unit.INSTANCE;
    }
}
