/*
 * Draws a white 16dp circle centered in a 20dp box as composable content that takes a SliderState,
 * and the dot looks the same whatever that state holds.
 */
package com.garretec.mobile.ui.player.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SliderState

/** Chấm tròn 16dp căn giữa trong ô 20dp. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun contentBoxLambda(state: SliderState) {
    // The outer 20dp box sets the footprint, and centering leaves (20 - 16) / 2 = 2dp around the
    // dot on each side.
    Box(
        modifier = Modifier.size(20.dp),
        contentAlignment = Alignment.Center
    ) {
        Box(Modifier.size(16.dp).background(Color.White, CircleShape))
    }
}
