/*
 * Fixed-argument callback: invoking it calls the stored one-argument handler with the literal
 * string "movie" and returns Unit, ignoring the handler's own result.
 */
package com.garretec.mobile.ui.home;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class MovieFilterAction implements Function0 {
    public final /* synthetic */ Function1 onClick;

    public /* synthetic */ MovieFilterAction(Function1 onClick) {
        this.onClick = onClick;
    }

    public final Object invoke() {
        this.onClick.invoke("movie");
        return Unit.INSTANCE;
    }
}
