/*
 * Draws a progress ring into whatever area it is given, such as a drawBehind or Canvas block: a
 * translucent full track, then an opaque arc for the progress, both in ColorPalette.ringColor.
 */
package com.garretec.mobile.ui.detail.components

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp
import theme.ColorPalette

/**
 * Draws a circular progress ring: a translucent full-circle track and an arc
 * sweeping clockwise from the top for the given progress.
 */
internal class ProgressRingDrawer(
    private val progress: Float?,
) : (DrawScope) -> Unit {
    override operator fun invoke(drawScope: DrawScope): Unit =
        with(drawScope) {
            // The shorter side is used, so a non-square area gets a ring anchored at its top-left
            // corner.
            val size = minOf(drawScope.size.width, drawScope.size.height)
            val strokeWidth = 3.dp.toPx()
            // The stroke is centred on the arc path, so the diameter shrinks by one stroke width
            // and the offset moves by half of one. For example, a 48px area with a 6px stroke
            // gives a diameter of 42 at (3,3), and the outer stroke edge spans 0 to 48.
            val diameter = size - strokeWidth
            val center = Offset(strokeWidth / 2, strokeWidth / 2)

            // Background ring
            drawArc(
                color = ColorPalette.withAlpha(0.3f, ColorPalette.ringColor),
                startAngle = -90f,
                sweepAngle = 360f,
                useCenter = false,
                topLeft = center,
                size =
                    androidx.compose.ui.geometry.Size(
                        diameter,
                        diameter,
                    ),
                style = Stroke(width = strokeWidth, cap = StrokeCap.Round),
            )

            // Progress arc
            val sweep = ((progress ?: 0f) * 360f).coerceAtLeast(0f)
            // A null or negative progress gives a sweep of 0 and skips the arc. A progress of 0.25
            // gives a 90-degree arc.
            if (sweep > 0f) {
                drawArc(
                    color = ColorPalette.ringColor,
                    startAngle = -90f,
                    sweepAngle = sweep,
                    useCenter = false,
                    topLeft = center,
                    size =
                        androidx.compose.ui.geometry.Size(
                            diameter,
                            diameter,
                        ),
                    style = Stroke(width = strokeWidth, cap = StrokeCap.Round),
                )
            }
        }
}
