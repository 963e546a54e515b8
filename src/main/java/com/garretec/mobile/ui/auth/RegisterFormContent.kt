/*
 * Lays out nickname, password and confirm-password fields, each password field with its own
 * visibility toggle, plus a hint shown while submitEnabled is true. Every value lives in the
 * caller's MutableStates, and this composable only writes to them. Pressing Done on the confirm
 * field hides the keyboard and starts registration with the email, code, password and nickname,
 * provided the terms are accepted and nothing is loading.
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
import icons.nicknameIcon
import icons.passwordIcon

@Composable
fun ColumnScope.RegisterFormContent(
    nicknameState: MutableState<String>,
    passwordState: MutableState<String>,
    passwordVisible: MutableState<Boolean>,
    confirmPasswordState: MutableState<String>,
    keyboardController: SoftwareKeyboardController?,
    termsAccepted: Boolean,
    isLoading: Boolean,
    viewModel: AuthViewModel,
    codeState: MutableState<String>,
    emailState: MutableState<String>,
    confirmPasswordVisible: MutableState<Boolean>,
    submitEnabled: Boolean,
) {
    AuthTextField(
        value = nicknameState.value,
        onValueChange = { nicknameState.value = it },
        label = "昵称",
        icon = nicknameIcon(),
        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
    )
    Spacer(Modifier.height(12.dp))
    // trailingToggle receives the current visibility and onToggle flips it; passwordVisible and
    // confirmPasswordVisible change independently.
    AuthTextField(
        value = passwordState.value,
        onValueChange = { passwordState.value = it },
        label = "密码",
        icon = passwordIcon(),
        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next, keyboardType = KeyboardType.Password),
        trailingToggle = passwordVisible.value,
        onToggle = { passwordVisible.value = !passwordVisible.value },
    )
    Spacer(Modifier.height(12.dp))
    AuthTextField(
        value = confirmPasswordState.value,
        onValueChange = { confirmPasswordState.value = it },
        label = "确认密码",
        icon = passwordIcon(),
        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done, keyboardType = KeyboardType.Password),
        keyboardActions = KeyboardActions(
            onDone = {
                keyboardController?.hide()
                if (termsAccepted && !isLoading) {
                    viewModel.register(
                        email = emailState.value,
                        code = codeState.value,
                        password = passwordState.value,
                        nickname = nicknameState.value,
                    )
                }
            },
        ),
        trailingToggle = confirmPasswordVisible.value,
        onToggle = { confirmPasswordVisible.value = !confirmPasswordVisible.value },
        enabled = submitEnabled,
    )
    // The hint fades and expands in over 180 ms and leaves over 160 ms as submitEnabled changes.
    AnimatedVisibility(
        visible = submitEnabled,
        enter = fadeIn(tween(180)) + expandVertically(tween(180)),
        exit = fadeOut(tween(160)) + shrinkVertically(tween(160)),
    ) {
        RegisterFormHint()
    }
}
