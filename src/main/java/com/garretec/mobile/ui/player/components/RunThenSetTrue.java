/*
 * Runs onBefore and then passes Boolean.TRUE to onChange, returning Unit, so onChange sees TRUE
 * only after onBefore has returned.
 */
package com.garretec.mobile.ui.player.components;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class RunThenSetTrue implements Function0 {
    public final Function0 onBefore;
    public final Function1 onChange;

    public RunThenSetTrue(Function0 onBefore, Function1 onChange) {
        this.onBefore = onBefore;
        this.onChange = onChange;
    }

    @Override
    public final Object invoke() {
        onBefore.invoke();
        onChange.invoke(Boolean.TRUE);
        return Unit.INSTANCE;
    }
}
