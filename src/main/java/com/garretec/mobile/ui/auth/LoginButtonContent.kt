/*
 * Fills a login button with either a small spinner or the login label, centered in a full-width
 * row. The label's alpha is read from a State during composition, so an animated alpha recomposes
 * the label as it changes. The spinner never reads it.
 */
package com.garretec.mobile.ui.auth

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garretec.mobile.ui.theme.ColorsAccessor
import com.garretec.mobile.ui.theme.buttonContentColor

@Composable
fun RowScope.LoginButtonContent(
    isLoading: Boolean,
    alphaState: State<Float>
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Loading replaces the label entirely rather than overlaying it. The spinner uses the
        // content color at its own alpha.
        if (isLoading) {
            CircularProgressIndicator(
                modifier = Modifier.size(18.dp),
                color = ColorsAccessor.buttonContentColor,
                strokeWidth = 2.dp
            )
        } else {
            // copy replaces the color's alpha with the state value. For example, 0.5 draws the
            // label at half opacity whatever alpha the content color had.
            Text(
                text = "登 录",
                style = MaterialTheme.typography.bodyLarge,
                color = ColorsAccessor.buttonContentColor
                    .copy(alpha = alphaState.value)
            )
        }
    }
}
