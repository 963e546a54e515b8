/*
 * Casts the argument to a grid span scope and returns the span that
 * MdbListDetailScreenKt.footerSpan computes.
 */
package com.garretec.mobile.ui.discover.mdblist;

import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope;

import kotlin.jvm.functions.Function1;

public final class MdbListSpanCountLambda implements Function1 {
    @Override
    public final Object invoke(Object scope) {
        return MdbListDetailScreenKt.footerSpan((LazyGridItemSpanScope) scope);
    }
}
