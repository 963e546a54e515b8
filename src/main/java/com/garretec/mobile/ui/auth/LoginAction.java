/*
 * Runs login from the UI. It hides the software keyboard when one was supplied, then reads two
 * MutableState values at call time and passes them as strings to AuthViewModel.login.
 */
package com.garretec.mobile.ui.auth;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.platform.SoftwareKeyboardController;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

public final class LoginAction implements Function0 {
    public final AuthViewModel $keyboardController;
    public final SoftwareKeyboardController $icon;
    public final MutableState $keyboardActions;
    public final MutableState $enabled;

    /**
     * Names are crossed: the view model is stored in $keyboardController and the keyboard
     * controller in $icon. The keyboardActions state becomes login's first argument and the
     * enabled state its second.
     */
    public LoginAction(SoftwareKeyboardController softwareKeyboardController, AuthViewModel authViewModel, MutableState keyboardActions, MutableState enabled) {
        this.$icon = softwareKeyboardController;
        this.$keyboardController = authViewModel;
        this.$keyboardActions = keyboardActions;
        this.$enabled = enabled;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        SoftwareKeyboardController softwareKeyboardController = this.$icon;
        if (softwareKeyboardController != null) {
            softwareKeyboardController.hide();
        }
        // Values are read when the action runs, not when it is built, so the latest state is sent.
        // A value that is not a String makes the cast throw ClassCastException.
        this.$keyboardController.login((String) this.$keyboardActions.getValue(), (String) this.$enabled.getValue());
        return Unit.INSTANCE;
    }
}
