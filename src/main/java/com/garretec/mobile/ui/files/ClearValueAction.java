/*
 * Callback that sets the captured Compose state to null each time it is invoked. It then returns
 * Unit.
 */
package com.garretec.mobile.ui.files;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

public final class ClearValueAction implements Function0 {
    public final MutableState $state;

    public ClearValueAction(MutableState state) {
        this.$state = state;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // The state is cleared rather than set to false, so it suits states that hold a nullable
        // value.
        this.$state.setValue(null);
        return kotlin.Unit.INSTANCE;
    }
}
