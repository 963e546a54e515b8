/*
 * Builds the column body of the forgot-password card: an email field, a verification-code field
 * and a send-code button row. The text fields read from and write back to the two shared
 * MutableStates. The button's enabled flag combines the caller's canSend with the current value of
 * sendState. The click handler captures canSend, viewModel and the email state. The button content
 * receives sendState and an animated alpha that eases between full and reduced visibility as the
 * button toggles.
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
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.garretec.mobile.ui.theme.AppTheme
import common.EmptyMessageLambda

class ForgotPasswordCardContent(
    private val emailState: MutableState<String>,
    private val codeState: MutableState<String>,
    private val canSend: Boolean,
    private val viewModel: AuthViewModel,
    private val sendState: MutableState<AuthViewModel.CodeState>
) : @Composable (ColumnScope.() -> Unit) {

    @Composable
    override fun invoke(scope: ColumnScope) {
        // The change handler is remembered per emailState, so recomposition reuses one instance
        // while the state object stays the same.
        InputField(
            value = emailState.value,
            onValueChange = remember(emailState) { EmptyMessageLambda(2, emailState) },
            label = "邮箱",
            leadingIcon = U.r_2.a(),
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Email,
                imeAction = ImeAction.Next
            )
        )
        Spacer(modifier = Modifier.height(12.dp))
        // Same pattern as the email field, keyed on codeState, but with a plain text keyboard.
        InputField(
            value = codeState.value,
            onValueChange = remember(codeState) { StateDispatchLambda(0, codeState) },
            label = "验证码",
            leadingIcon = U.V_2.a(),
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Text,
                imeAction = ImeAction.Next
            )
        )
        Spacer(modifier = Modifier.height(12.dp))
        Row(
            modifier = Modifier.fillMaxWidth(1.0f),
            horizontalArrangement = Arrangement.b,
            verticalAlignment = Alignment.j
        ) {
            // 发送中或已发送时不可点击
            val sendEnabled = canSend &&
                sendState.value !is AuthViewModel.CodeState.Sending &&
                sendState.value !is AuthViewModel.CodeState.Sent
            // Enabled targets 1.0 and disabled targets 0.55, and the animated value moves toward
            // the target over 180 ms instead of jumping.
            val targetScale = if (sendEnabled) 1.0f else 0.55f
            val sendBtnAlpha = animateFloatAsState(
                targetValue = targetScale,
                animationSpec = tween(durationMillis = 180),
                label = "forgot_send_alpha"
            )
            Button(
                onClick = remember(canSend, viewModel, emailState) {
                    FailureContentLambda(canSend, viewModel, emailState)
                },
                modifier = Modifier.height(40.dp),
                enabled = sendEnabled,
                shape = RoundedCornerShape(12.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = AppTheme.colors.primary,
                    contentColor = AppTheme.colors.onPrimary,
                    disabledContainerColor = AppTheme.colors.disabledContainer,
                    disabledContentColor = AppTheme.colors.disabledContent
                ),
                content = DismissDialogLambda(0, sendState, sendBtnAlpha)
            )
        }
    }
}
