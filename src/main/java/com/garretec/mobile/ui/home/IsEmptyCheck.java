/*
 * Reports whether a DetailListState holds no entries, giving true exactly when getSize is 0 at the
 * moment invoke runs.
 */
package com.garretec.mobile.ui.home;

import lists.DetailListState;

import kotlin.jvm.functions.Function0;

public final class IsEmptyCheck implements Function0 {
    public final /* synthetic */ DetailListState state;

    public /* synthetic */ IsEmptyCheck(DetailListState detailListState) {
        this.state = detailListState;
    }

    public final Object invoke() {
        return this.state.getSize() == 0;
    }
}
