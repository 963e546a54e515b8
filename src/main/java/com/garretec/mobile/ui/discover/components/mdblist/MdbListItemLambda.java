package com.garretec.mobile.ui.discover.components.mdblist;

import androidx.compose.foundation.lazy.grid.LazyGridItemScope;
import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function3;

/**
 * Casts the three arguments to a LazyGridItemScope, a Composer and an Integer, then returns the
 * result of gridItemContent for them.
 */
public final class MdbListItemLambda implements Function3 {
    @Override
    public final Object invoke(final Object o, final Object o2, final Object o3) {
        return ComposableSingletons$MdbListContentViewKt.gridItemContent((LazyGridItemScope)o, (Composer)o2, (Integer)o3);
    }
}
