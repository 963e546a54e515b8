/*
 * Supplies the register button's row content: a small progress spinner while loading, and
 * otherwise the label text in the button content color, with its alpha taken from the progress
 * state.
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
import com.garretec.mobile.ui.theme.AppTheme
import com.garretec.mobile.ui.theme.buttonContentColor

class RegisterButtonLabel(
    private val loading: Boolean,
    private val progress: State<Float>
) : @Composable (RowScope) -> Unit {

    @Composable
    override fun invoke(scope: RowScope) {
        if (loading) {
            CircularProgressIndicator(
                modifier = Modifier.size(18.dp),
                color = AppTheme.buttonContentColor,
                strokeWidth = 2.dp
            )
        } else {
            val labelStyle = MaterialTheme.typography.bodyLarge
            // Reading progress.value here ties this content to the state, so the label's alpha
            // follows each change; a progress of 0.5 draws the label at half opacity.
            val labelColor = AppTheme.buttonContentColor.copy(alpha = progress.value)
            Text(
                text = "注 册",
                style = labelStyle,
                color = labelColor
            )
        }
    }
}
