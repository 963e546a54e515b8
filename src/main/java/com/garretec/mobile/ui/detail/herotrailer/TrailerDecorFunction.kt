/*
 * One function object with two roles chosen by kind. Kind 0 takes layout coordinates and stores
 * the node's window bounds in a MutableState<Rect?>. Any other kind takes a DrawScope and strokes
 * a dashed rounded rectangle in the edge color. Both branches cast arg and target, so a mismatch
 * with kind throws ClassCastException; the result is always Unit.
 */
package com.garretec.mobile.ui.detail.herotrailer

import android.graphics.DashPathEffect
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.toComposePathEffect
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.unit.dp
import com.garretec.mobile.ui.settings.design.SettingsDesignColors

class TrailerDecorFunction(
    private val kind: Int,
    private val target: Any
) : (Any?) -> Any? {
    override fun invoke(arg: Any?): Any? {
        when (kind) {
            // Stores the window bounds of the laid out node
            0 -> {
                // With clipping on, the stored bounds are cut to the part visible within ancestors
                // and the window.
                val coordinates = arg as LayoutCoordinates
                @Suppress("UNCHECKED_CAST")
                (target as MutableState<Rect?>).value = coordinates.boundsInWindow(true)
            }
            // Draws a dashed rounded outline behind the content
            else -> {
                val scope = arg as DrawScope
                with(scope) {
                    val color = (target as SettingsDesignColors).edge
                    val radius = 12.dp.toPx()
                    val strokeWidth = 1.5.dp.toPx()
                    // The dashes are 5 dp on and 4 dp off, converted to pixels: at density 2 that
                    // is 10 px drawn and 8 px skipped.
                    val effect = DashPathEffect(floatArrayOf(5.dp.toPx(), 4.dp.toPx()), 0f)
                    drawRoundRect(
                        color = color,
                        cornerRadius = CornerRadius(radius, radius),
                        style = Stroke(
                            width = strokeWidth,
                            pathEffect = effect.toComposePathEffect()
                        )
                    )
                }
            }
        }
        return Unit
    }
}
