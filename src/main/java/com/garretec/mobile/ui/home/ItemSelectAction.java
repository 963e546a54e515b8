/*
 * Retry callback: invoking it calls retryEmbyCategory on the stored HomeViewModel with the source
 * id and the category id taken from the captured UiState.Error.
 */
package com.garretec.mobile.ui.home;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ItemSelectAction implements Function0 {
    public final /* synthetic */ HomeViewModel store;
    public final UiState.Error result;

    public /* synthetic */ ItemSelectAction(HomeViewModel homeViewModel, UiState.Error error) {
        this.store = homeViewModel;
        this.result = error;
    }

    public final Object invoke() {
        UiState.Error error = this.result;
        this.store.retryEmbyCategory(error.getSourceId(), error.getCategoryId());
        return Unit.INSTANCE;
    }
}
