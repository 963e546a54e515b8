/*
 * Returns the index of the first entry in the grid's visible items list, boxed for Function0, or
 * -1 when that list is empty.
 */
package com.garretec.mobile.ui.files;

import androidx.compose.foundation.lazy.grid.LazyGridItemInfo;
import androidx.compose.foundation.lazy.grid.LazyGridState;

import kotlin.jvm.functions.Function0;

public final class FirstVisibleIndex implements Function0 {
    public final LazyGridState gridState;

    public FirstVisibleIndex(LazyGridState lazyGridState) {
        this.gridState = lazyGridState;
    }

    @Override
    public final Object invoke() {
        LazyGridItemInfo info = kotlin.collections.CollectionsKt.firstOrNull(gridState.getLayoutInfo().getVisibleItemsInfo());
        // Grid item indices start at 0, so -1 lets callers tell an empty viewport apart from index
        // 0.
        return info != null ? info.getIndex() : -1;
    }
}
