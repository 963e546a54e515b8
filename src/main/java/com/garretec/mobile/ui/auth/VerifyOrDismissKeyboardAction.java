/*
 * An action whose behaviour is fixed at construction by shouldVerify: when true it sends the
 * current code text to the view model, and otherwise it only hides the keyboard.
 */
package com.garretec.mobile.ui.auth;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.platform.SoftwareKeyboardController;

import kotlin.jvm.functions.Function0;

public final class VerifyOrDismissKeyboardAction implements Function0 {
    public final SoftwareKeyboardController keyboardController;
    public final boolean shouldVerify;
    public final AuthViewModel viewModel;
    public final MutableState<String> codeState;

    public VerifyOrDismissKeyboardAction(boolean shouldVerify, AuthViewModel authViewModel, SoftwareKeyboardController softwareKeyboardController, MutableState<String> codeState) {
        this.shouldVerify = shouldVerify;
        this.viewModel = authViewModel;
        this.keyboardController = softwareKeyboardController;
        this.codeState = codeState;
    }

    @Override
    public final Object invoke() {
        // The branches are exclusive: verifying never hides the keyboard, and dismissing never
        // sends the code.
        if (this.shouldVerify) {
            // The code is read from the state at call time, so the text typed up to the click is
            // sent, with no empty or length check here.
            this.viewModel.sendVerificationCode(this.codeState.getValue());
        } else {
            SoftwareKeyboardController softwareKeyboardController = this.keyboardController;
            // keyboardController may be null, in which case the dismiss branch does nothing.
            if (softwareKeyboardController != null) {
                softwareKeyboardController.hide();
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
