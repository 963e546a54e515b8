/*
 * Function0 that returns true once the list is past its first item or more than 300 units into it.
 * For example, index 0 with offset 300 gives false, and 301 gives true.
 */
package com.garretec.mobile.ui.detail;

import kotlin.jvm.functions.Function0;

import scroll.DetailListState;

public final class ScrollThresholdCheck implements Function0 {
    public final DetailListState source;

    public ScrollThresholdCheck(final DetailListState source) {
        this.source = source;
    }

    @Override
    public final Object invoke() {
        DetailListState source = this.source;
        return source.firstVisibleItemIndex() > 0 || source.firstVisibleItemScrollOffset() > 300;
    }
}
