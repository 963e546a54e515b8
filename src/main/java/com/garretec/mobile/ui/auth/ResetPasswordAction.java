/*
 * Runs a password reset. It hides the keyboard when a controller exists, then reads three
 * MutableState values as strings at call time and passes them to AuthViewModel.resetPassword.
 */
package com.garretec.mobile.ui.auth;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.platform.SoftwareKeyboardController;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

public final class ResetPasswordAction implements Function0 {
    public final SoftwareKeyboardController keyboardController;
    public final MutableState $imeAction;
    public final AuthViewModel viewModel;
    public final MutableState val$email;
    public final MutableState val$password;

    /**
     * The third and fourth arguments become val$email and val$password, and the last becomes
     * $imeAction. resetPassword receives them in that order, as three strings.
     */
    public ResetPasswordAction(SoftwareKeyboardController keyboardController, AuthViewModel viewModel, MutableState mutableState, MutableState mutableState2, MutableState imeAction) {
        this.keyboardController = keyboardController;
        this.viewModel = viewModel;
        this.val$email = mutableState;
        this.val$password = mutableState2;
        this.$imeAction = imeAction;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // A null controller is allowed: the hide step is skipped and the reset still runs.
        if (this.keyboardController != null) {
            this.keyboardController.hide();
        }
        this.viewModel.resetPassword((String) this.val$email.getValue(), (String) this.val$password.getValue(), (String) this.$imeAction.getValue());
        return Unit.INSTANCE;
    }
}
