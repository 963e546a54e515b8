/*
 * Adapts a Function0 so that invoking it runs the wrapped action and then yields Unit, dropping
 * whatever the wrapped action returned.
 */
package com.garretec.mobile.ui.player.components;

import kotlin.jvm.functions.Function0;

public final class ActionDelegate2 implements Function0 {
    public final Function0 action;

    public ActionDelegate2(Function0 action) {
        this.action = action;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        this.action.invoke();
        return kotlin.Unit.INSTANCE;
    }
}
