/*
 * Lays out the new-password and confirm-password fields of a password reset, followed by an
 * animated message slot. All field text and visibility toggles live in MutableState objects owned
 * by the caller, and this composable only reads and writes them without keeping state of its own.
 * The validity, submitting and button flags arrive as plain booleans computed by the caller. The
 * Done handler captures them as they were at this composition.
 */
package com.garretec.mobile.ui.auth

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

@Composable
fun ColumnScope.ForgotPasswordForm(
    newPasswordText: MutableState<String>,
    newPasswordVisible: MutableState<Boolean>,
    confirmPasswordText: MutableState<String>,
    keyboardController: SoftwareKeyboardController?,
    isFormValid: Boolean,
    isSubmitting: Boolean,
    authViewModel: AuthViewModel,
    emailText: MutableState<String>,
    codeText: MutableState<String>,
    confirmPasswordVisible: MutableState<Boolean>,
    isButtonEnabled: Boolean
) {
    // Asks for a Next key rather than Done, and only the confirm field below wires a submit
    // handler.
    PasswordTextField(
        value = newPasswordText.value,
        onValueChange = { newPasswordText.value = it },
        label = "新密码",
        leadingIcon = U.J_2.a(),
        keyboardOptions = KeyboardOptions(
            keyboardType = KeyboardType.Password,
            imeAction = ImeAction.Next
        ),
        passwordVisible = newPasswordVisible.value,
        onToggleVisibility = { newPasswordVisible.value = !newPasswordVisible.value }
    )
    Spacer(Modifier.height(12.dp))
    PasswordTextField(
        value = confirmPasswordText.value,
        onValueChange = { confirmPasswordText.value = it },
        label = "确认新密码",
        leadingIcon = U.J_2.a(),
        keyboardOptions = KeyboardOptions(
            keyboardType = KeyboardType.Password,
            imeAction = ImeAction.Done
        ),
        keyboardActions = KeyboardActions(onDone = {
            if (isFormValid && !isSubmitting) {
                // Sends email, code and new password. The confirm text is not passed on.
                authViewModel.resetPassword(emailText.value, codeText.value, newPasswordText.value)
                // The keyboard closes only after a submit, so it stays open when Done is blocked.
                // With a null controller nothing is hidden.
                keyboardController?.hide()
            }
        }),
        passwordVisible = confirmPasswordVisible.value,
        onToggleVisibility = { confirmPasswordVisible.value = !confirmPasswordVisible.value },
        isError = isButtonEnabled
    )
    // Animates ForgotPasswordLambdas.MismatchMessageContent in over 180 ms and out over 160 ms. It
    // follows the same flag as the confirm field's error state, so both appear and clear together.
    AnimatedVisibility(
        visible = isButtonEnabled,
        enter = fadeIn(tween(180)) + expandVertically(tween(180)),
        exit = fadeOut(tween(160)) + shrinkVertically(tween(160)),
        content = ForgotPasswordLambdas.MismatchMessageContent
    )
}
