/*
 * Draws a 2-dp progress bar: a full-width track of Color.d at 18% alpha, overlaid from the start
 * edge by a fill of the same color sized as a fraction of the track.
 */
package com.garretec.mobile.ui.player

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.L4_2
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
internal fun SliderContentLambda(slider: L4_2) {
    Box(
        modifier =
            Modifier
                .fillMaxWidth()
                .height(2.dp)
                .background(Color.d.copy(alpha = 0.18f)),
        contentAlignment = Alignment.TopStart,
    ) {
        Box(
            modifier =
                Modifier
                    .fillMaxWidth(slider.d.c().coerceIn(0f, 1f))
                    .fillMaxHeight()
                    .background(Color.d),
        )
    }
}
