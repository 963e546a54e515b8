/*
 * Runs one of two behaviours chosen by the constructor's switch value. Case 0 returns
 * MdbListDetailScreenKt.emptyStateSpan for a grid span scope. Any other value accepts a Float,
 * discards it and returns Unit.
 */
package com.garretec.mobile.ui.discover.mdblist;

import kotlin.Unit;

import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope;

import kotlin.jvm.functions.Function1;

public final class MdbListSpanLambda implements Function1 {
    public final int $switch;

    public MdbListSpanLambda(int $switch) {
        this.$switch = $switch;
    }

    @Override
    public final Object invoke(Object value) {
        switch (this.$switch) {
            case 0:
                return MdbListDetailScreenKt.emptyStateSpan((LazyGridItemSpanScope) value);
            default:
                {
                    ((Float) value).floatValue();
                    // The cast and unboxing above still run, so a null or non-Float argument
                    // throws before Unit is returned.
                    return Unit.INSTANCE;
                }
        }
    }
}
