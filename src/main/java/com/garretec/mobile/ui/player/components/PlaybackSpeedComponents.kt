/*
 * Builds the playback speed picker: a button that shows the current speed, and a popup that lists
 * fixed speed choices. SpeedDialog composes nothing unless showDialog is true. When shown, it
 * fills a height-capped LazyColumn through speedOptionsList, which marks the row equal to the
 * current speed. Picking a row reports the new speed and then asks the caller to dismiss, so the
 * caller owns both the selected speed and the visibility flag.
 */
package com.garretec.mobile.ui.player.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties

/**
 * Pairs of speed multiplier and display label, shown in this order; a current speed outside this
 * list leaves no row selected.
 */
private val SPEED_OPTIONS = listOf(
    0.5f to "0.5X",
    0.75f to "0.75X",
    1.0f to "1.0X",
    1.25f to "1.25X",
    1.5f to "1.5X",
    1.75f to "1.75X",
    2.0f to "2.0X",
    3.0f to "3.0X"
)

fun LazyListScope.speedOptionsList(
    selectedSpeed: Float,
    onSpeedSelected: (Float) -> Unit,
    onDismiss: () -> Unit
) {
    // Selection uses exact float equality, so a current speed of 1.1 matches no option and every
    // row looks unselected.
    items(SPEED_OPTIONS) { (speed, label) ->
        val isSelected = selectedSpeed == speed

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable {
                    // Tapping the speed that is already selected skips the callback but still
                    // closes the list.
                    if (!isSelected) {
                        onSpeedSelected(speed)
                    }
                    onDismiss()
                }
                .background(
                    if (isSelected) {
                        Color.White.copy(alpha = 0.1f)
                    } else {
                        Color.Transparent
                    }
                )
                .padding(horizontal = 20.dp, vertical = 16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = label,
                fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal,
                color = Color.White,
                modifier = Modifier.padding(start = 4.dp, end = 40.dp)
            )
        }
    }
}

@Composable
fun SpeedButton(
    currentSpeed: Float,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    FilledTonalButton(
        onClick = onClick,
        modifier = modifier
    ) {
        // Whole numbers print as the integer plus ".0", so 2.0 becomes "2.0X"; other values print
        // the float as is, so 1.25 becomes "1.25X".
        Text(
            text = if (currentSpeed % 1.0f == 0.0f) "${currentSpeed.toInt()}.0X" else "${currentSpeed}X"
        )
    }
}

@Composable
fun SpeedDialog(
    currentSpeed: Float,
    showDialog: Boolean,
    onDismiss: () -> Unit,
    onSpeedSelected: (Float) -> Unit,
    modifier: Modifier = Modifier
) {
    if (!showDialog) return

    // Anchored at the end edge of the parent and shifted 48 pixels toward the start; a tap outside
    // the popup calls onDismiss.
    Popup(
        alignment = Alignment.CenterEnd,
        offset = IntOffset(-48, 0),
        onDismissRequest = onDismiss,
        properties = PopupProperties()
    ) {
        // Capping the height at 340dp makes the eight rows scroll when they do not all fit.
        LazyColumn(modifier = Modifier.heightIn(max = 340.dp)) {
            speedOptionsList(currentSpeed, onSpeedSelected, onDismiss)
        }
    }
}
