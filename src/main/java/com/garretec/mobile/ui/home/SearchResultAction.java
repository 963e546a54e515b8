/*
 * Binds a UiState.Error to a four-argument callback; invoke passes the error's source id and its
 * category's title, id and kind, in that order, then returns Unit whatever the callback returns.
 */
package com.garretec.mobile.ui.home;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function4;

public final class SearchResultAction implements Function0 {
    public final /* synthetic */ Function4 onSelect;
    public final UiState.Error result;

    public /* synthetic */ SearchResultAction(Function4 function4, UiState.Error error) {
        this.onSelect = function4;
        this.result = error;
    }

    public final Object invoke() {
        UiState.Error error = this.result;
        this.onSelect.invoke(error.getSourceId(), error.getCategory().getTitle(), error.getCategory().getId(), error.getCategory().getKind());
        return Unit.INSTANCE;
    }
}
