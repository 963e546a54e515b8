/*
 * Action that hides a dialog by passing its shared visibility state and false to
 * PaymentScreenKt.setDialogVisible; calling it again leaves the state false.
 */
package com.garretec.mobile.ui.membership;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

public final class DismissDialogAction implements Function0 {
    public final MutableState dialogVisible;

    public DismissDialogAction(MutableState dialogVisible) {
        this.dialogVisible = dialogVisible;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        PaymentScreenKt.setDialogVisible(this.dialogVisible, false);
        return O5.F_2.a;
    }
}
