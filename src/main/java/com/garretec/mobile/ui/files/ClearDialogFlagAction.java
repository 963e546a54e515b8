/*
 * Callback that sets the captured Boolean state to false and returns Unit. Calling it again keeps
 * the value false, and any composable that reads the same state recomposes after the change.
 */
package com.garretec.mobile.ui.files;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ClearDialogFlagAction implements Function0 {
    public final MutableState<Boolean> $flag;

    public ClearDialogFlagAction(MutableState<Boolean> flag) {
        this.$flag = flag;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        this.$flag.setValue(false);
        return Unit.INSTANCE;
    }
}
