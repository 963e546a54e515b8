package com.garretec.mobile.ui.files;

import androidx.compose.foundation.lazy.grid.LazyGridItemInfo;

import kotlin.jvm.functions.Function0;

public final class FirstVisibleIndex implements Function0 {
    public final A.T_2 gridState;

    public FirstVisibleIndex(A.T_2 lazyGridState) {
        this.gridState = lazyGridState;
    }

    @Override
    public final Object invoke() {
        LazyGridItemInfo info = kotlin.collections.A_2.Y(gridState.h().i());
        // -1 stands for "no item info returned", so callers must treat a negative index as nothing
        // visible.
        return info != null ? info.getIndex() : -1;
    }
}
