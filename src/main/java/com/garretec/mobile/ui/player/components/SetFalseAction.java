/*
 * A zero-argument callback that passes Boolean.FALSE to the captured onChange and returns Unit,
 * ignoring what onChange returns.
 */
package com.garretec.mobile.ui.player.components;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class SetFalseAction implements Function0 {
    public final Function1 onChange;

    public SetFalseAction(Function1 onChange) {
        this.onChange = onChange;
    }

    @Override
    public final Object invoke() {
        onChange.invoke(Boolean.FALSE);
        return Unit.INSTANCE;
    }
}
