/*
 * Binds a CategoryState.ErrorState to a four-argument callback; invoke forwards the state's source
 * id and its category's title, id and kind, in that order, then returns Unit. The constructor
 * takes the state before the callback.
 */
package com.garretec.mobile.ui.home;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function4;

public final class PlaybackAction implements Function0 {
    public final /* synthetic */ Function4 onSelect;
    public final CategoryState.ErrorState item;

    public /* synthetic */ PlaybackAction(CategoryState.ErrorState errorState, Function4 function4) {
        this.onSelect = function4;
        this.item = errorState;
    }

    public final Object invoke() {
        CategoryState.ErrorState errorState = this.item;
        this.onSelect.invoke(errorState.getSourceId(), errorState.getCategory().getTitle(), errorState.getCategory().getId(), errorState.getCategory().getKind());
        return Unit.INSTANCE;
    }
}
