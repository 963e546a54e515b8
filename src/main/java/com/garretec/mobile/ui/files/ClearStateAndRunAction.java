/*
 * Callback that hides a dialog, clears its error message and then hands control to the onDone
 * callback it was built with.
 */
package com.garretec.mobile.ui.files;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ClearStateAndRunAction implements Function0 {
    public final MutableState<String> $errorMessage$delegate;
    public final Function0 $onDone;
    public final MutableState<Boolean> $showDialog$delegate;

    public ClearStateAndRunAction(MutableState<Boolean> mutableState, MutableState<String> mutableState2, Function0 onDone) {
        this.$onDone = onDone;
        this.$showDialog$delegate = mutableState;
        this.$errorMessage$delegate = mutableState2;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Both states are reset before onDone runs, so the callback already sees a hidden dialog
        // and a null message. If onDone throws, the two resets have still taken effect.
        this.$showDialog$delegate.setValue(false);
        this.$errorMessage$delegate.setValue(null);
        this.$onDone.invoke();
        return Unit.INSTANCE;
    }
}
