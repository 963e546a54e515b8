/*
 * Draws a circular progress indicator into a Compose DrawScope: a faded background ring and, when
 * progress is positive, an arc sized by that progress. Both arcs share the same bounds and rounded
 * stroke.
 */
package com.garretec.mobile.ui.home

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Dp
import graphics.ColorPalette
import kotlin.math.min

internal class ProgressRingDrawer(
    val strokeWidth: Dp,
    val progress: Float,
) : (DrawScope) -> Unit {
    // Draws a faded full ring, then the progress arc clockwise from the top.
    override fun invoke(scope: DrawScope) {
        with(scope) {
            // The smaller side sets the diameter, so the ring stays circular in a non-square area.
            val diameter = min(size.width, size.height)
            val stroke = strokeWidth.toPx()
            val activeColor = ColorPalette.ringColor
            // Insetting by half the stroke and shrinking by a full stroke keeps the stroke inside
            // the bounds; for example, 100px with a 10px stroke gives a 90px arc at offset 5.
            drawArc(
                color = ColorPalette.fadedColor(0.3f, activeColor),
                startAngle = -90f,
                sweepAngle = 360f,
                useCenter = false,
                topLeft = Offset(stroke / 2, stroke / 2),
                size = Size(diameter - stroke, diameter - stroke),
                style = Stroke(width = stroke, cap = StrokeCap.Round)
            )
            if (progress > 0f) {
                drawArc(
                    color = activeColor,
                    startAngle = -90f,
                    sweepAngle = progress * 360f,
                    useCenter = false,
                    topLeft = Offset(stroke / 2, stroke / 2),
                    size = Size(diameter - stroke, diameter - stroke),
                    style = Stroke(width = stroke, cap = StrokeCap.Round)
                )
            }
        }
    }
}
