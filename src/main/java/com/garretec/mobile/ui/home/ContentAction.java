/*
 * Binds a CategoryState.SuccessState to a four-argument selection callback so it can run later
 * with no arguments, forwarding the state's source id and its category's title, id and kind.
 */
package com.garretec.mobile.ui.home;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function4;

public final class ContentAction implements Function0 {
    public final /* synthetic */ Function4 onSelect;
    public final CategoryState.SuccessState result;

    public /* synthetic */ ContentAction(Function4 function4, CategoryState.SuccessState successState) {
        this.onSelect = function4;
        this.result = successState;
    }

    public final Object invoke() {
        CategoryState.SuccessState successState = this.result;
        this.onSelect.invoke(successState.getSourceId(), successState.getCategory().getTitle(), successState.getCategory().getId(), successState.getCategory().getKind());
        return Unit.INSTANCE;
    }
}
