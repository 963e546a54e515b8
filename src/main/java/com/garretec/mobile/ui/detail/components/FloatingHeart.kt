/*
 * Immutable value describing one floating heart: its start point, horizontal offset, vertical
 * travel, rotation, size, color, delay and id.
 */
package com.garretec.mobile.ui.detail.components

import androidx.compose.ui.graphics.Color

data class FloatingHeart(
    val id: Long,
    val startX: Float, val startY: Float,
    val offsetX: Float, val travelY: Float,
    val rotation: Float, val size: Float,
    val color: Color, val delay: Long,
)
