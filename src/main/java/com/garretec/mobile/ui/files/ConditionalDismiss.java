package com.garretec.mobile.ui.files;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The visible state is always cleared. The action runs only when suppressed is false.
 */
public final class ConditionalDismiss implements Function0 {

    public final boolean suppressed;
    public final Function0 action;
    public final MutableState visible;

    public ConditionalDismiss(final boolean z, final Function0 function0, final MutableState mutableState) {
        suppressed = z;
        action = function0;
        visible = mutableState;
    }

    @Override
    public final Object invoke() {
        visible.setValue(Boolean.FALSE);
        if (!suppressed) {
            action.invoke();
        }
        return Unit.INSTANCE;
    }
}
