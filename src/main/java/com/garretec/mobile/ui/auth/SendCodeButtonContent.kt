/*
 * Chooses the send-code button's content from the code state: a small spinner while sending, the
 * remaining seconds during the countdown, and otherwise a fixed prompt label. Both text variants
 * use the animated alpha, so they fade together with the button's enabled state.
 */
package com.garretec.mobile.ui.auth

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garretec.mobile.ui.auth.AuthViewModel.CodeState
import com.garretec.mobile.ui.theme.ColorsAccessor
import palette.accentColor

@Composable
fun RowScope.SendCodeButtonContent(
    codeState: MutableState<CodeState>,
    alphaState: State<Float>,
) {
    when (codeState.value) {
        is CodeState.Sending -> {
            CircularProgressIndicator(
                modifier = Modifier.size(16.dp),
                color = ColorsAccessor.accentColor(),
                strokeWidth = 2.dp,
            )
        }

        is CodeState.Sent -> {
            // value is read again from MutableState, so an explicit cast is needed instead of a
            // smart cast; a countdown of 42 shows "42s".
            val countdown = (codeState.value as CodeState.Sent).countdown
            Text(
                text = "${countdown}s",
                color = ColorsAccessor.accentColor().copy(alpha = alphaState.value),
                fontSize = 13.sp,
            )
        }

        else -> {
            Text(
                text = "发送验证码",
                color = ColorsAccessor.accentColor().copy(alpha = alphaState.value),
                fontSize = 13.sp,
            )
        }
    }
}
