/*
 * Shows a full-screen error state, with a warning icon, the caller's message and a retry button
 * stacked and centred on the palette's background. Every color comes from the palette read when
 * the panel composes. The button content comes from a shared lambda, so this composable sets only
 * the layout, the spacing and which palette color goes where.
 */
package com.garretec.mobile.ui.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp

import com.garretec.mobile.ui.theme.ColorsAccessor

@Composable
fun RetryPanel(label: String, onRetry: () -> Unit) {
    val palette = ColorsAccessor.currentPalette()
    Box(
        modifier =
            Modifier.fillMaxSize().background(
                palette.background,
                RectangleShape,
            ),
        contentAlignment = Alignment.Center,
    ) {
        Column(verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
            // The icon is decorative: its description is null, so it is left out of accessibility
            // text.
            Icon(Icons.Filled.Warning, null, Modifier.size(64.dp), palette.textPrimary)
            Spacer(Modifier.height(16.dp))
            Text(label, color = palette.textPrimary, style = MaterialTheme.typography.bodyLarge)
            Spacer(Modifier.height(24.dp))
            // Tapping calls onRetry directly, and the panel keeps no state, so the caller must
            // change what is shown.
            Button(
                onClick = onRetry,
                colors =
                    ButtonDefaults.buttonColors(
                        containerColor = palette.accent,
                        contentColor = palette.onAccent,
                    ),
                content = RetryButtonComposables.RetryButtonLambda,
            )
        }
    }
}
