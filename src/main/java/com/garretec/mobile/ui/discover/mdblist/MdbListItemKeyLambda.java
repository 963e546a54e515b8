/*
 * Casts each item to MdbListDetailItemUiModel and returns MdbListDetailScreenKt.toSummaryItem of
 * it; any other type throws ClassCastException.
 */
package com.garretec.mobile.ui.discover.mdblist;

import com.garretec.mobile.ui.discover.models.MdbListDetailItemUiModel;

import kotlin.jvm.functions.Function1;

public final class MdbListItemKeyLambda implements Function1 {
    @Override
    public final Object invoke(Object item) {
        return MdbListDetailScreenKt.toSummaryItem((MdbListDetailItemUiModel) item);
    }
}
