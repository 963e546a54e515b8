/*
 * Returns true when the current RankingUiState allows more loading and the grid has scrolled near
 * its end. It reads the grid layout and the paging state afresh on each call.
 */
package com.garretec.mobile.ui.discover.ranking;

import grid.AllMediaGridState;

import androidx.compose.foundation.lazy.grid.LazyGridItemInfo;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import kotlin.collections.A_2;
import kotlin.jvm.functions.Function0;

public final class RankingLoadMoreCheck implements Function0 {
    public final AllMediaGridState $gridState;
    public final MutableState $pagingState;

    public RankingLoadMoreCheck(AllMediaGridState $gridState, MutableState $pagingState) {
        this.$gridState = $gridState;
        this.$pagingState = $pagingState;
    }

    @Override
    public final Object invoke() {
        LazyGridItemInfo lastVisible = A_2.Y(this.$gridState.getLayoutInfo().getVisibleItemsInfo());
        // Example with 40 items: index 34 and above pass, since 34 >= 40 - 6. If A_2.Y yields
        // null, the index is 0, which passes only when there are six or fewer items. When
        // getCanLoadMore is false, the result is false regardless.
        int lastIndex = lastVisible != null ? lastVisible.getIndex() : 0;
        State pagingState = this.$pagingState;
        // Request more once the last visible item is within six of the end of the list.
        return ((RankingUiState) pagingState.getValue()).getCanLoadMore()
                && lastIndex >= ((RankingUiState) pagingState.getValue()).getItems().size() - 6;
    }
}
