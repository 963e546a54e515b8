/*
 * Callback that sets the captured MutableState to false each time it runs. It is the reverse of
 * ShowDialogAction, which sets such a state to true.
 */
package com.garretec.mobile.ui.files;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

public final class HideDialogAction2 implements Function0 {
    public final MutableState $state;

    public HideDialogAction2(MutableState state) {
        this.$state = state;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        this.$state.setValue(Boolean.FALSE);
        return kotlin.Unit.INSTANCE;
    }
}
