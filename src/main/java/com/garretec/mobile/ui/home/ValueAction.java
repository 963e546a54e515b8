/*
 * Binds a string to a one-argument handler: invoking this calls the handler with that string and
 * returns Unit, no matter what the handler returns.
 */
package com.garretec.mobile.ui.home;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ValueAction implements Function0<Unit> {
    public final /* synthetic */ Function1 onValue;
    public final String value;

    public /* synthetic */ ValueAction(String value, Function1 onValue) {
        this.onValue = onValue;
        this.value = value;
    }

    public final Unit invoke() {
        this.onValue.invoke(this.value);
        return Unit.INSTANCE;
    }
}
