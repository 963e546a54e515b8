/*
 * Draws one frame of the refresh spinner into a DrawScope from values computed by
 * PullToRefreshIndicatorContent. Each frame first makes two DrawScope.c1 calls at the centre with
 * colour alphas scaled by alpha. Once strokeOffset is above 7.0, a phase-specific mark is added:
 * in Idle a ring, an arc swept from -90 degrees by sweepFraction and a dot when showDot is set; in
 * Loading 22 fading spokes offset by spinTransition; otherwise a check mark revealed by doneAnim
 * in Done and drawn whole in other phases. Centre, arc origin and arc size are each stored as two
 * floats packed into one Long.
 */
package com.garretec.mobile.ui.components

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.drawscope.DrawScope
import r.G_2
import r.c_2
import r.o_2
import v0.i0_2
import v0.k0_2

class SpinnerDrawLambda(
    val strokeOffset: Float,
    val progressAnim: c_2<Float, o_2>,
    val alpha: Float,
    val sweepFraction: Float,
    val doneAnim: c_2<Float, o_2>,
    val phase: MutableState<LoadState>,
    val showDot: MutableState<Boolean>,
    val spinTransition: G_2.a_2<*, *>,
) : Function1<Any?, Any?> {
    override operator fun invoke(p1: Any?): Any? {
        val drawScope = p1 as DrawScope
        val canvasSize = strokeOffset
        // strokeExtent serves both as the base layer size and as the side of the square arc box.
        val strokeExtent = drawScope.U0(canvasSize)
        // Offsets and sizes are passed as two float bit patterns packed into one Long.
        val progressX = java.lang.Float.intBitsToFloat(
            (drawScope.c() shr 32).toInt(),
        )
        // Half of the size's width and height give the centre, so an 80 by 60 size gives (40, 30).
        val centerXHalf = progressX / 2f
        val centerYHalf = java.lang.Float.intBitsToFloat(
            (drawScope.c() and 0xffffffffL).toInt(),
        ) / 2f
        // During Merging the centre moves up by progressAnim times drawScope.U0(12f): no shift at
        // progress 0, the full amount at 1.
        var illustrationOffset = 0.0f
        if (phase.value == LoadState.Merging) {
            val loadedPayload = drawScope.U0(12f)
            illustrationOffset = progressAnim.d() * loadedPayload
        }
        // Width bits go in the high 32 bits and height bits in the low 32; the low mask stops the
        // sign extension of a negative int from overwriting the high half.
        val paintCtx = (java.lang.Float.floatToRawIntBits(
            centerXHalf,
        ).toLong() shl 32) or (java.lang.Float.floatToRawIntBits(centerYHalf - illustrationOffset).toLong() and 0xffffffffL)
        val brushConfig = i0_2.b
        // Colour alpha here is 0.24 times alpha, so an alpha of 0.5 gives 0.12.
        DrawScope.c1(
            drawScope,
            i0_2.c(0.24f * alpha, brushConfig),
            strokeExtent,
            paintCtx,
            null,
            120,
        )
        DrawScope.c1(
            drawScope,
            i0_2.c(
                0.27f * alpha,
                k0_2.c(4291416575L),
            ),
            strokeExtent,
            paintCtx,
            x0.g_2(drawScope.U0(1f), 0.0f, 0, 0, null, 30),
            104,
        )
        // At a strokeOffset of 7.0 or less only the two base layers are drawn.
        if (canvasSize > 7.0f) {
            // The arc box is a square of side strokeExtent centred on the centre: strokeExtent 40
            // at (40, 30) gives origin (20, 10) and size 40 by 40.
            val half = 0.5f * strokeExtent
            val originX = (paintCtx shr 32).toInt()
            val originY = (paintCtx and 0xffffffffL).toInt()
            val arcLeft = java.lang.Float.intBitsToFloat(originX) - half
            val arcTop = java.lang.Float.intBitsToFloat(originY) - half
            val arcOrigin = (java.lang.Float.floatToRawIntBits(
                arcLeft,
            ).toLong() shl 32) or (java.lang.Float.floatToRawIntBits(arcTop).toLong() and 0xffffffffL)
            val doubleHalf = half * 2f
            val span = (java.lang.Float.floatToRawIntBits(
                doubleHalf,
            ).toLong() shl 32) or (java.lang.Float.floatToRawIntBits(doubleHalf).toLong() and 0xffffffffL)
            // One arc style is shared by the ring, the Idle sweep and every Loading spoke.
            val arcStyle = x0.g_2(
                drawScope.U0(2.2f),
                0.0f,
                1,
                0,
                null,
                26,
            )
            if (phase.value == LoadState.Idle) {
                val ghostStroke = i0_2.d
                DrawScope.c1(
                    drawScope,
                    i0_2.c(0.18f * alpha, ghostStroke),
                    half,
                    paintCtx,
                    arcStyle,
                    104,
                )
                // Sweep is sweepFraction times 360 starting at -90 degrees, so 0.25 gives 90
                // degrees.
                DrawScope.E1(
                    drawScope,
                    i0_2.c(
                        alpha,
                        ghostStroke,
                    ),
                    -90.0f,
                    sweepFraction * 360.0f,
                    arcOrigin,
                    span,
                    0.0f,
                    arcStyle,
                    832,
                )
                if (showDot.value) {
                    DrawScope.c1(
                        drawScope,
                        i0_2.c(
                            alpha,
                            ghostStroke,
                        ),
                        drawScope.U0(2.6f),
                        paintCtx,
                        null,
                        120,
                    )
                }
            } else if (phase.value == LoadState.Loading) {
                // Fading spokes, rotated by the infinite transition.
                var spokeIndex = 0
                // Spoke i uses v = i/22, so alpha rises from 0 at the first spoke to about 0.866
                // times alpha at the last; each spoke sweeps 13 degrees starting at v times 243
                // plus the rotation value.
                while (spokeIndex < 22) {
                    val v = spokeIndex / 22.0f
                    DrawScope.E1(
                        drawScope,
                        i0_2.c(
                            v * v * 0.95f * alpha,
                            i0_2.d,
                        ),
                        v * 243.0f + (spinTransition.d.value as Number).toFloat(),
                        13.0f,
                        arcOrigin,
                        span,
                        0.0f,
                        arcStyle,
                        832,
                    )
                    spokeIndex++
                }
            } else {
                // Only Done animates the reveal through doneAnim; Merging and any other non-Idle,
                // non-Loading phase draw the whole check at 1.0.
                val sweepFrac = if (phase.value == LoadState.Done) {
                    doneAnim.d()
                } else {
                    1.0f
                }
                val centerX = java.lang.Float.intBitsToFloat(originX)
                val centerY = java.lang.Float.intBitsToFloat(originY)
                // Points are fractions of strokeExtent around the centre: strokeExtent 100 at (50,
                // 50) gives start (10.1, 51.9), corner (38.6, 78.5) and end (91.8, 21.5).
                val startX = centerX - 0.399f * strokeExtent
                val startY = 0.019f * strokeExtent + centerY
                val p1x = centerX - 0.114f * strokeExtent
                val drop = 0.285f * strokeExtent
                val p1y = centerY + drop
                val p2x = strokeExtent * 0.418f + centerX
                val p2y = centerY - drop
                val checkPath = androidx.compose.ui.graphics.b_2.a()
                checkPath.a(startX, startY)
                // A sweepFrac of 0.2 stops halfway along the first segment; 0.7 completes it and
                // reaches (0.7 - 0.4) / 0.6, half of the second.
                if (sweepFrac <= 0.4f) {
                    checkPath.c(
                        (p1x - startX) * sweepFrac / 0.4f + startX,
                        (p1y - startY) * sweepFrac / 0.4f + startY,
                    )
                } else {
                    // Segment reveal: 0-0.4 short stroke, 0.4-1.0 long stroke.
                    checkPath.c(p1x, p1y)
                    val longProgress = sweepFrac - 0.4f
                    checkPath.c(
                        (p2x - p1x) * longProgress / 0.6f + p1x,
                        (p2y - p1y) * longProgress / 0.6f + p1y,
                    )
                }
                // The check mark is stroked using drawScope.U0(2.6f), the same value used for the
                // Idle dot.
                DrawScope.H1(
                    drawScope,
                    checkPath,
                    i0_2.c(
                        alpha,
                        i0_2.d,
                    ),
                    0.0f,
                    x0.g_2(drawScope.U0(2.6f), 0.0f, 1, 0, null, 26),
                    52,
                )
            }
        }
        return Unit
    }
}
