/*
 * Sends a reset code for the email in $emailState only when $canSend was true at construction.
 * Otherwise it does nothing and still returns Unit.
 */
package com.garretec.mobile.ui.auth;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

public final class SendResetCodeAction implements Function0 {
    public final boolean $canSend;
    public final MutableState $emailState;
    public final AuthViewModel viewModel;

    /**
     * canSend is copied as a plain boolean, so a new instance is needed for a changed value. The
     * email, by contrast, is read at call time.
     */
    public SendResetCodeAction(boolean canSend, AuthViewModel viewModel, MutableState emailState) {
        this.$canSend = canSend;
        this.viewModel = viewModel;
        this.$emailState = emailState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        if (this.$canSend) {
            this.viewModel.sendResetCode((String) this.$emailState.getValue());
        }
        return Unit.INSTANCE;
    }
}
