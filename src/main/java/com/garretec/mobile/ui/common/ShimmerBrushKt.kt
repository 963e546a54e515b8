/*
 * Vertical black-to-transparent fade brush. On TV it fades from 0.2 × progress down to progress,
 * so 1000 gives 200..1000. Elsewhere it stays black to 55% of progress, then thins out and is
 * transparent at progress.
 */
@file:JvmName("ShimmerBrushKt")

package com.garretec.mobile.ui.common

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

fun shimmerBrush(isTv: Boolean, progress: Float): Brush {
    if (isTv) {
        return Brush.verticalGradient(listOf(Color.Black, Color.Transparent), 0.2f * progress, progress)
    }
    return Brush.verticalGradient(0.0f to Color.Black, 0.55f to Color.Black, 0.75f to Color.Black.copy(alpha = 0.7f), 0.9f to Color.Black.copy(alpha = 0.25f), 1.0f to Color.Transparent, endY = progress)
}
