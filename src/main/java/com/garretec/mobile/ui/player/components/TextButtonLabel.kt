/*
 * Shows a button caption as one line of white titleMedium text. The RowScope receiver limits calls
 * to row content.
 */
package com.garretec.mobile.ui.player.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

@Composable
fun RowScope.TextButtonLabel(label: String) {
    Text(
        text = label,
        color = Color.White,
        maxLines = 1,
        style = MaterialTheme.typography.titleMedium,
    )
}
