/*
 * Callback that closes a dialog, drops its stored test result and then calls the onDone callback
 * it was built with.
 */
package com.garretec.mobile.ui.files;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ResetDialogStateAction implements Function0 {
    public final Function0 $onDone;
    public final MutableState<Boolean> $showDialog$delegate;
    public final MutableState<String> $testResult$delegate;

    public ResetDialogStateAction(MutableState<Boolean> mutableState, MutableState<String> mutableState2, Function0 onDone) {
        this.$onDone = onDone;
        this.$showDialog$delegate = mutableState;
        this.$testResult$delegate = mutableState2;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // The dialog is hidden and the result set to null before onDone runs, so the callback
        // never sees a stale result. If onDone throws, both resets still stand.
        this.$showDialog$delegate.setValue(false);
        this.$testResult$delegate.setValue(null);
        this.$onDone.invoke();
        return Unit.INSTANCE;
    }
}
