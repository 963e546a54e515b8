/*
 * Captures a CategoryState.LoadingState and a four-argument callback; invoke forwards the state's
 * source id and its category's title, id and kind, in that order. Unlike the sibling actions, the
 * constructor takes the state first and the callback second.
 */
package com.garretec.mobile.ui.home;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function4;

public final class ItemDetailsAction implements Function0 {
    public final /* synthetic */ Function4 onAction;
    public final CategoryState.LoadingState item;

    public /* synthetic */ ItemDetailsAction(CategoryState.LoadingState loadingState, Function4 function4) {
        this.onAction = function4;
        this.item = loadingState;
    }

    public final Object invoke() {
        CategoryState.LoadingState item2 = this.item;
        this.onAction.invoke(item2.getSourceId(), item2.getCategory().getTitle(), item2.getCategory().getId(), item2.getCategory().getKind());
        return Unit.INSTANCE;
    }
}
