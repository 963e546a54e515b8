/*
 * Click handler that writes Boolean.FALSE into the captured MutableState and returns Unit. Calling
 * it again leaves the value false.
 */
package com.garretec.mobile.ui.files;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

public final class DismissDialogAction implements Function0 {
    public final MutableState state;

    public DismissDialogAction(MutableState state) {
        this.state = state;
    }

    @Override
    public final Object invoke() {
        this.state.setValue(Boolean.FALSE);
        return kotlin.Unit.INSTANCE;
    }
}
