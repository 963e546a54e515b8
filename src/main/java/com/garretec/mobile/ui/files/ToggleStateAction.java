/*
 * Flips the captured Boolean state on each call, so two calls restore the original value. The
 * stored value must not be null, because it is unboxed before negation.
 */
package com.garretec.mobile.ui.files;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ToggleStateAction implements Function0 {
    public final MutableState<Boolean> $passwordVisible$delegate;

    public ToggleStateAction(MutableState<Boolean> mutableState) {
        this.$passwordVisible$delegate = mutableState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        this.$passwordVisible$delegate.setValue(Boolean.valueOf(!this.$passwordVisible$delegate.getValue().booleanValue()));
        return Unit.INSTANCE;
    }
}
