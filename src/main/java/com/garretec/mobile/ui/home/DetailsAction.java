/*
 * Captures a UiState.Success and a four-argument callback; invoking it passes the state's source
 * id plus its category's title, id and kind, in that order, and returns Unit.
 */
package com.garretec.mobile.ui.home;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function4;

public final class DetailsAction implements Function0 {
    public final /* synthetic */ Function4 onSelect;
    public final UiState.Success info;

    public /* synthetic */ DetailsAction(Function4 function4, UiState.Success success) {
        this.onSelect = function4;
        this.info = success;
    }

    public final Object invoke() {
        UiState.Success success = this.info;
        this.onSelect.invoke(success.getSourceId(), success.getCategory().getTitle(), success.getCategory().getId(), success.getCategory().getKind());
        return Unit.INSTANCE;
    }
}
