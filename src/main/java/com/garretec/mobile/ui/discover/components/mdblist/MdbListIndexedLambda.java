/*
 * Casts its two arguments to an Integer and an MdbListSummaryUiModel, then returns whatever
 * invoke$listItemKey gives for them.
 */
package com.garretec.mobile.ui.discover.components.mdblist;

import com.garretec.mobile.ui.discover.models.MdbListSummaryUiModel;

import kotlin.jvm.functions.Function2;

public final class MdbListIndexedLambda implements Function2 {
    @Override
    @SuppressWarnings("unchecked")
    public final Object invoke(final Object o, final Object o2) {
        return MdbListContentViewKt.invoke$listItemKey((Integer)o, (MdbListSummaryUiModel)o2);
    }
}
