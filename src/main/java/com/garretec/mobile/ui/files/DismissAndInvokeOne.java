/*
 * Action that first writes false to the visibility state and then runs the stored action. The
 * state is therefore already false when the action runs, and it stays false if the action throws.
 */
package com.garretec.mobile.ui.files;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DismissAndInvokeOne implements Function0 {

    public final Function0 action;
    public final MutableState visible;

    public DismissAndInvokeOne(final Function0 action, final MutableState visible) {
        this.action = action;
        this.visible = visible;
    }
    @Override
    public final Object invoke() {
        visible.setValue(Boolean.FALSE);
        action.invoke();
        return Unit.INSTANCE;
    }
}
