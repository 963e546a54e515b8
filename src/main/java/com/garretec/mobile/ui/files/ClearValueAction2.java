/*
 * Callback that sets the captured String state to null on each call. Null is the cleared value
 * here, and a second call changes nothing further.
 */
package com.garretec.mobile.ui.files;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ClearValueAction2 implements Function0 {
    public final MutableState<String> $value;

    public ClearValueAction2(MutableState<String> value) {
        this.$value = value;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        this.$value.setValue(null);
        return Unit.INSTANCE;
    }
}
