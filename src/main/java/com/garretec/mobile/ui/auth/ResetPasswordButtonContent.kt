/*
 * Fills the reset-password button with a small spinner while loading, or otherwise with the reset
 * label, whose alpha follows alphaState. Unlike the login button content it adds no inner row, so
 * placement comes straight from the RowScope of the hosting button.
 */
package com.garretec.mobile.ui.auth

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garretec.mobile.ui.theme.ColorsAccessor
import palette.buttonContentColor

@Composable
fun RowScope.ResetPasswordButtonContent(
    isLoading: Boolean,
    alphaState: State<Float>
) {
    if (isLoading) {
        CircularProgressIndicator(
            modifier = Modifier.size(18.dp),
            color = ColorsAccessor.buttonContentColor,
            strokeWidth = 2.dp
        )
    } else {
        // Reading alphaState.value here makes the label recompose as that alpha changes. The
        // spinner branch never reads it.
        Text(
            text = "重置密码",
            style = MaterialTheme.typography.j,
            color = ColorsAccessor.buttonContentColor
                .copy(alpha = alphaState.value)
        )
    }
}
