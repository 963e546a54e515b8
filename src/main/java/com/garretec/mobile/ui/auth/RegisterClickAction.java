/*
 * Click handler for the registration form. It hides the on-screen keyboard when a controller is
 * present, then reads the four text states and passes them to AuthViewModel.register in the order
 * username, email, password, confirmation. The states are shared with whatever UI writes them, and
 * this action only reads them.
 */
package com.garretec.mobile.ui.auth;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.platform.SoftwareKeyboardController;

import kotlin.jvm.functions.Function0;

public final class RegisterClickAction implements Function0 {
    /**
     * May be null; the check in invoke lets registration proceed when no keyboard controller
     * exists.
     */
    public final SoftwareKeyboardController keyboardController;
    public final MutableState<String> usernameState;
    public final MutableState<String> emailState;
    public final MutableState<String> passwordState;
    public final MutableState<String> confirmPasswordState;
    public final AuthViewModel viewModel;

    public RegisterClickAction(SoftwareKeyboardController softwareKeyboardController, AuthViewModel authViewModel, MutableState<String> usernameState, MutableState<String> emailState, MutableState<String> passwordState, MutableState<String> confirmPasswordState) {
        this.keyboardController = softwareKeyboardController;
        this.viewModel = authViewModel;
        this.usernameState = usernameState;
        this.emailState = emailState;
        this.passwordState = passwordState;
        this.confirmPasswordState = confirmPasswordState;
    }

    @Override
    public final Object invoke() {
        SoftwareKeyboardController softwareKeyboardController = this.keyboardController;
        // The hide runs before register, so the keyboard is already dismissed even if register
        // throws.
        if (softwareKeyboardController != null) {
            softwareKeyboardController.hide();
        }
        // Values are read at click time through getValue rather than at construction, so the
        // latest typed text is sent. Empty strings pass through unchanged, since this action does
        // no validation of its own.
        this.viewModel.register(this.usernameState.getValue(), this.emailState.getValue(), this.passwordState.getValue(), this.confirmPasswordState.getValue());
        return kotlin.Unit.INSTANCE;
    }
}
