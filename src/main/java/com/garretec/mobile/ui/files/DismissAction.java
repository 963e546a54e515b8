/*
 * Wraps a dismiss callback so that running it first writes false into the shared visibility state
 * through FilesScreenKt.setBooleanState, and only then runs the wrapped callback.
 */
package com.garretec.mobile.ui.files;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

import O5.F_2;

public final class DismissAction implements Function0 {
    public final Function0 onDismiss;
    public final MutableState visibleState;

    public DismissAction(Function0 function0, MutableState mutableState) {
        this.onDismiss = function0;
        this.visibleState = mutableState;
    }

    // Clears the visibility flag before running the callback.
    @Override
    public final Object invoke() {
        FilesScreenKt.setBooleanState(this.visibleState, false);
        this.onDismiss.invoke();
        return F_2.a;
    }
}
