/*
 * Click handler that sets the captured MutableState to Boolean.FALSE and returns Unit, the same
 * effect as DismissDialogAction. A second call leaves the value unchanged.
 */
package com.garretec.mobile.ui.files;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

public final class HideDialogAction implements Function0 {
    public final MutableState state;

    public HideDialogAction(MutableState state) {
        this.state = state;
    }

    @Override
    public final Object invoke() {
        this.state.setValue(Boolean.FALSE);
        return kotlin.Unit.INSTANCE;
    }
}
