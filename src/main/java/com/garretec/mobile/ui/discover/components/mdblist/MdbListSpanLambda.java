package com.garretec.mobile.ui.discover.components.mdblist;

import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope;

import kotlin.jvm.functions.Function1;

/**
 * Casts its argument to a LazyGridItemSpanScope and returns the result of invoke$fullLineSpan for
 * that scope.
 */
public final class MdbListSpanLambda implements Function1 {
    @Override
    @SuppressWarnings("unchecked")
    public final Object invoke(final Object o) {
        return MdbListContentViewKt.invoke$fullLineSpan((LazyGridItemSpanScope)o);
    }
}
