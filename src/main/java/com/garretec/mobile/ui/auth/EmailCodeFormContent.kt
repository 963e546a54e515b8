/*
 * Lays out an email field, a verification code field and a send-code button inside a column. Text
 * changes go through small handler objects that write into the caller's MutableStates, so the
 * caller owns every value. The code field keeps at most six characters. The button asks the view
 * model to send a code for the current email. Whether the button is enabled, and how it looks,
 * come from canSend and the send state.
 */
package com.garretec.mobile.ui.auth

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.garretec.mobile.ui.auth.AuthViewModel.CodeState
import com.garretec.mobile.ui.theme.ColorsAccessor
import icons.codeIcon
import icons.emailIcon

@Composable
fun ColumnScope.EmailCodeFormContent(
    emailState: MutableState<String>,
    codeState: MutableState<String>,
    canSend: Boolean,
    viewModel: AuthViewModel,
    keyboardController: SoftwareKeyboardController?,
    sendState: MutableState<CodeState>,
) {
    AuthTextField(
        value = emailState.value,
        onValueChange = TextChangeHandler(emailState),
        label = "邮箱",
        icon = emailIcon(),
        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next, keyboardType = KeyboardType.Email),
    )
    Spacer(Modifier.height(12.dp))
    AuthTextField(
        value = codeState.value,
        onValueChange = CodeInputHandler(codeState),
        label = "验证码",
        icon = codeIcon(),
        keyboardOptions = KeyboardOptions(
            imeAction = ImeAction.Next,
            keyboardType = KeyboardType.Text,
        ),
    )
    Spacer(Modifier.height(12.dp))
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.End,
    ) {
        // The button stays disabled while a code is sending and during the countdown. For example,
        // a Sent state disables it even when canSend is true.
        val sendEnabled = canSend && sendState.value !is CodeState.Sending && sendState.value !is CodeState.Sent
        // Alpha is 1 when enabled and 0.55 otherwise, animated over 180 ms; SendCodeButtonContent
        // applies it to the label color.
        val sendAlpha = animateFloatAsState(
            targetValue = if (sendEnabled) 1f else 0.55f,
            animationSpec = tween(180),
            label = "register_send_alpha",
        )
        Button(
            onClick = {
                viewModel.sendCode(
                    canSend = canSend,
                    keyboardController = keyboardController,
                    email = emailState.value,
                )
            },
            modifier = Modifier.height(40.dp),
            enabled = sendEnabled,
            shape = RoundedCornerShape(12.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = ColorsAccessor.currentPalette().primary,
                contentColor = ColorsAccessor.currentPalette().onPrimary,
                disabledContainerColor = ColorsAccessor.currentPalette().disabledContainer,
                disabledContentColor = ColorsAccessor.currentPalette().disabledContent,
            ),
            content = {
                SendCodeButtonContent(sendState, sendAlpha)
            },
        )
    }
}
