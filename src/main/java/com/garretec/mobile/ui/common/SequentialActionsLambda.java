/*
 * Runs two no-argument callbacks in a fixed order, $action and then $second, and returns Unit. If
 * $action throws, $second is not run.
 */
package com.garretec.mobile.ui.common;

import kotlin.jvm.functions.Function0;

public final class SequentialActionsLambda implements Function0 {
    public final Function0 $action;
    public final Function0 $second;

    public SequentialActionsLambda(Function0 $action, Function0 $second) {
        this.$action = $action;
        this.$second = $second;
    }

    @Override
    public final Object invoke() {
        this.$action.invoke();
        this.$second.invoke();
        return kotlin.Unit.INSTANCE;
    }
}
