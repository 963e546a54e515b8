/*
 * Callback that flips a Boolean MutableState each time it is invoked.
 */
package com.garretec.mobile.ui.detail.components;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ToggleFlagAction implements Function0 {
    public final MutableState $flag;

    public ToggleFlagAction(MutableState flag) {
        this.$flag = flag;
    }

    @Override
    public final Object invoke() {
        // Reads and then writes the state. A null or non-Boolean value makes the cast or unboxing
        // throw.
        this.$flag.setValue(Boolean.valueOf(!((Boolean) this.$flag.getValue()).booleanValue()));
        return Unit.INSTANCE;
    }
}
