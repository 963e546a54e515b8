/*
 * Flips a shared Boolean state on each invoke, so two calls restore the original value.
 */
package com.garretec.mobile.ui.auth;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

public final class TogglePasswordVisibilityAction implements Function0 {
    public final MutableState<Boolean> visibleState;

    public TogglePasswordVisibilityAction(MutableState<Boolean> visibleState) {
        this.visibleState = visibleState;
    }

    @Override
    public final Object invoke() {
        // false becomes true and true becomes false; a null stored value throws
        // NullPointerException at unboxing.
        this.visibleState.setValue(Boolean.valueOf(!this.visibleState.getValue().booleanValue()));
        return kotlin.Unit.INSTANCE;
    }
}
