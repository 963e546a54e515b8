/*
 * Shows a fixed width value as a white titleMedium label with an "X" suffix; Float formatting
 * turns 1.5 into "1.5X" and 2 into "2.0X".
 */
package com.garretec.mobile.ui.player.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

internal class TextButtonLambda(
    private val width: Float,
) {
    @Composable
    operator fun invoke(scope: RowScope) {
        Text(text = "${width}X", color = Color.White, style = MaterialTheme.typography.titleMedium)
    }
}
