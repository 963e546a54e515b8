/*
 * Callback that sets the captured MutableState to true each time it runs. HideDialogAction2 sets
 * such a state back to false.
 */
package com.garretec.mobile.ui.files;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

public final class ShowDialogAction implements Function0 {
    public final MutableState $state;

    public ShowDialogAction(MutableState state) {
        this.$state = state;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        this.$state.setValue(Boolean.TRUE);
        return kotlin.Unit.INSTANCE;
    }
}
