/*
 * Keyboard action for a three-field password form. It hides the keyboard, then calls
 * viewModel.resetPassword with the current old, new and confirm values when allowed.
 */
package com.garretec.mobile.ui.auth

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.SoftwareKeyboardController

class ResetPasswordKeyboardAction(
    private val oldPassword: MutableState<String>,
    private val newPassword: MutableState<String>,
    private val confirmPassword: MutableState<String>,
    private val keyboardController: SoftwareKeyboardController?,
    private val viewModel: AuthViewModel,
    private val resetEnabled: Boolean,
    private val submitting: Boolean,
) : (KeyboardActionScope) -> Unit {
    override fun invoke(p1: KeyboardActionScope) {
        // resetEnabled and submitting are fixed when the object is built, while the passwords are
        // read at invoke time. The hide runs even when the reset is skipped, and a null controller
        // skips only the hide.
        keyboardController?.hide()
        if (resetEnabled && !submitting) {
            viewModel.resetPassword(oldPassword.value, newPassword.value, confirmPassword.value)
        }
    }
}
