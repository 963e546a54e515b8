/*
 * Callback that turns the captured Boolean flag off on every call and returns Unit, so repeated
 * calls leave it false.
 */
package com.garretec.mobile.ui.files;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ClearFlagAction implements Function0 {
    public final MutableState<Boolean> $flag;

    public ClearFlagAction(MutableState<Boolean> flag) {
        this.$flag = flag;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        this.$flag.setValue(false);
        return Unit.INSTANCE;
    }
}
