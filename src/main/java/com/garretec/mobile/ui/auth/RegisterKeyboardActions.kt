/*
 * Handles the keyboard action on the register form. It always hides the soft keyboard, then sends
 * the four current field values to the view model, but only when the form is valid and nothing is
 * loading.
 */
package com.garretec.mobile.ui.auth

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.SoftwareKeyboardController

class RegisterKeyboardActions(
    private val keyboardController: SoftwareKeyboardController?,
    private val formValid: Boolean,
    private val loading: Boolean,
    private val viewModel: AuthViewModel,
    private val email: MutableState<String>,
    private val password: MutableState<String>,
    private val confirmPassword: MutableState<String>,
    private val verificationCode: MutableState<String>
) : (KeyboardActionScope) -> Unit {

    override fun invoke(value: KeyboardActionScope) {
        keyboardController?.hide()
        // formValid and loading are fixed at construction, so this check uses the values captured
        // when the handler was created.
        if (formValid && !loading) {
            viewModel.register(
                email = email.value,
                password = password.value,
                confirmPassword = confirmPassword.value,
                code = verificationCode.value
            )
        }
    }
}
