/*
 * Adds one clickable row to a lazy list for each speed pair, showing the pair's label. The row
 * whose value equals the current speed is drawn bold in the theme's primary color, and the other
 * rows are plain white. Tapping a row reports its value and then dismisses.
 */
package com.garretec.mobile.ui.player.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

// Speed Item Row
internal fun LazyListScope.SpeedOptionItem(
    items: List<Pair<Float, String>>, 
    currentSpeed: Float, 
    onSpeedSelected: (Float) -> Unit, 
    onDismiss: () -> Unit
) = items(items) { (speedValue, speedLabel) ->
    val isSelected = currentSpeed == speedValue

    Box(
        modifier = Modifier
            .fillMaxWidth()
                .clickable {
                    // The chosen speed is passed on before onDismiss runs.
                    onSpeedSelected(speedValue)
                    onDismiss()
                }
                .padding(horizontal = 16.dp, vertical = 10.dp),
        contentAlignment = Alignment.TopStart
        ) {
        // isSelected uses exact Float equality, so a current speed of 1.0f highlights the pair
        // with 1.0f, but 0.9999f would highlight none.
        Text(
            text = speedLabel,
            style = MaterialTheme.typography.bodyMedium,
            color = if (isSelected) 
                        MaterialTheme.colorScheme.primary 
                    else 
                        Color.White,
            fontWeight = if (isSelected) 
                        FontWeight.Bold 
                    else 
                        FontWeight.Normal
        )
    }
}
