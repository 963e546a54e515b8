/*
 * Sets the captured MutableState to Boolean.FALSE each time it runs and returns Unit. It reads
 * nothing first, so repeated calls give the same result.
 */
package com.garretec.mobile.ui.auth;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

public final class DismissDialogAction implements Function0 {
    public final MutableState $showDialog;

    public DismissDialogAction(MutableState showDialog) {
        this.$showDialog = showDialog;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        this.$showDialog.setValue(Boolean.FALSE);
        return Unit.INSTANCE;
    }
}
