/*
 * Deferred refresh: invoking it calls refreshEmbySource on the stored HomeViewModel with the
 * captured string and returns Unit. The string is fixed when the action is built.
 */
package com.garretec.mobile.ui.home;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class StringSelectAction implements Function0<Unit> {
    public final /* synthetic */ HomeViewModel store;
    public final String value;

    public /* synthetic */ StringSelectAction(HomeViewModel homeViewModel, String value) {
        this.store = homeViewModel;
        this.value = value;
    }

    public final Unit invoke() {
        this.store.refreshEmbySource(this.value);
        return Unit.INSTANCE;
    }
}
