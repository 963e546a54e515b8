/*
 * Function0 that returns the list's scroll offset while its first visible item is index 0, and the
 * fallback truncated to int once a later item is first.
 */
package com.garretec.mobile.ui.detail;

import kotlin.jvm.functions.Function0;

import scroll.DetailListState;

public final class ProgressValueProvider implements Function0 {
    public final DetailListState source;
    public final float fallback;

    public ProgressValueProvider(final DetailListState source, final float fallback) {
        this.source = source;
        this.fallback = fallback;
    }

    @Override
    public final Object invoke() {
        DetailListState source = this.source;
        // For example, fallback 120.7 yields 120 whenever index is above 0.
        return source.firstVisibleItemIndex() == 0 ? source.firstVisibleItemScrollOffset() : (int) this.fallback;
    }
}
