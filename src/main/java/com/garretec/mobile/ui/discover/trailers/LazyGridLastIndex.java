/*
 * Picks its work by kind: kind 0 scans the visible items of a GridScrollState's layout info for
 * the largest index, and any other kind passes the target, cast to CIOHeaders, to CIOHeaders.b.
 * The target is untyped, so it must match the kind or the cast throws.
 */
package com.garretec.mobile.ui.discover.trailers;

import grid.GridScrollState;

import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemInfo;

import io.ktor.http.cio.CIOHeaders;

import java.util.Iterator;

import kotlin.jvm.functions.Function0;

public final class LazyGridLastIndex implements Function0 {
    public final int kind;
    public final Object target;

    public LazyGridLastIndex(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                // highest index among the visible grid items, -1 when nothing is visible
                Iterator<LazyStaggeredGridItemInfo> it = ((GridScrollState) this.target).getLayoutInfo().getVisibleItemsInfo().iterator();
                // Starts from the first visible item and keeps the larger index at each step, so
                // visible indices 4, 7, 5 give 7.
                Integer lastIndex = null;
                if (it.hasNext()) {
                    lastIndex = it.next().getIndex();
                    while (it.hasNext()) {
                        Integer other = it.next().getIndex();
                        if (lastIndex.compareTo(other) < 0) {
                            lastIndex = other;
                        }
                    }
                }
                return lastIndex != null ? lastIndex.intValue() : -1;
            default:
                return CIOHeaders.b((CIOHeaders) this.target);
        }
    }
}
