/*
 * Paints a moving decorative background behind a membership card in Compose and supplies the
 * matching foreground colors for each style. MembershipCardBackground builds a phase that is
 * either a 14-second linear loop from 0 to 1 or a frozen value, and reads it only inside
 * drawBehind, so each frame repaints the Box without recomposing it. Every style except CLASSIC
 * turns that phase into an angle and moves gradient blobs, discs or sweeps with sin and cos, then
 * lays a shared tiled grain texture over the result. cardColors maps the same style and dark flag
 * to a MembershipCardPalette, and cardColorsOf fills the three leading palette slots with one
 * color. drawGradientBand is the radial glow that LIQUID and AURORA stack to form their blobs.
 */
package com.garretec.mobile.ui.membership

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.provider.Settings
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ShaderBrush
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.TileMode
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.toAndroidTileMode
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.appearance.MembershipCardStyle
import com.garretec.mobile.ui.theme.GarretecWhite
import java.util.Random
import kotlin.math.cos
import kotlin.math.sin

/**
 * Shared by the CLASSIC background tint and the CLASSIC palette in cardColors, so both sides use
 * the same gold and cyan.
 */
private val MembershipCardGold = Color(0xFFFFC66D)
private val MembershipCardCyan = Color(0xFF00E5FF)
/**
 * Length of one full loop of the phase. Because the styles use sin/cos of t·2π, or (t·2)%1, every
 * motion ends where it began, so the loop restart shows no jump.
 */
private const val LOOP_MILLIS = 14_000
/**
 * Phase used when nothing animates. It gives cycle = 0.3·2π ≈ 1.885 rad, so the blobs rest at a
 * set spot off their t = 0 position.
 */
private const val STATIC_PHASE = 0.3f

@Composable
fun MembershipCardBackground(
    style: MembershipCardStyle,
    dark: Boolean,
    dimmed: Boolean,
    modifier: Modifier = Modifier,
    visible: Boolean = true,
) {
        // Honor the system's "Remove animations" (animator duration scale 0): fall back to a
        // static phase instead of running the infinite animation.
        val animationsEnabled = if (style != MembershipCardStyle.CLASSIC) {
            // The setting is read once per context inside remember, so a later change to the
            // animator scale is not seen until the context changes. A missing setting defaults to
            // 1f, which counts as animations on.
            val context = LocalContext.current
            remember(context) {
                Settings.Global.getFloat(
                    context.contentResolver,
                    Settings.Global.ANIMATOR_DURATION_SCALE,
                    1f,
                ) != 0f
            }
        } else false
        // Both branches yield a State<Float>, so the draw code reads phase.value the same way
        // whether it is animated or frozen.
        val phase = if (animationsEnabled) {
            // Restart snaps from 1 back to 0. That is invisible only because every motion driven
            // by t has a period that divides the loop.
            rememberInfiniteTransition(label = "membershipCardBackground").animateFloat(
                initialValue = 0f,
                targetValue = 1f,
                animationSpec = infiniteRepeatable(
                    animation = tween(LOOP_MILLIS, easing = LinearEasing),
                    repeatMode = RepeatMode.Restart,
                ),
                label = "phase",
            )
        } else {
            // A state that is never written, so the background draws one fixed frame.
            remember { mutableFloatStateOf(STATIC_PHASE) }
        }
    // Grain texture: black or white pixels with random alpha.
    val noiseBrush = remember {
        // The fixed seed makes the grain pattern identical on every composition and every device.
        val random = Random(7)
        // One 96×96 tile. The shader repeats it, so its size sets only the grain's repeat period
        // and not how much of the card it covers.
        val pixels = IntArray(96 * 96)
        for (index in pixels.indices) {
            val value = if (random.nextBoolean()) 0xFF else 0
            // Packs ARGB with a random alpha of 0–255 in the top byte and the same value in R, G
            // and B. Each pixel is therefore pure black or pure white at a random opacity, for
            // example alpha 0x80 with white gives 0x80FFFFFF.
            pixels[index] = (random.nextInt(256) shl 24) or (value shl 16) or value or (value shl 8)
        }
        val bitmap = Bitmap.createBitmap(pixels, 96, 96, Bitmap.Config.ARGB_8888)
        // Repeated tiling on both axes lets one small bitmap cover a card of any size. The brush
        // is remembered without keys, so the bitmap is built only once per composition.
        ShaderBrush(
            BitmapShader(
                bitmap.asImageBitmap().asAndroidBitmap(),
                TileMode.Repeated.toAndroidTileMode(),
                TileMode.Repeated.toAndroidTileMode(),
            ),
        )
    }

    Box(
        modifier = modifier.drawBehind {
            // Reading the animated state here, in the draw phase, redraws only this layer on each
            // frame.
            val t = phase.value
            val w = size.width
            val h = size.height
            when (style) {
                // The only style that ignores the phase. It draws a dark horizontal gradient and
                // then a cyan-to-gold tint over it, and dimmed lowers the gold end from 0.13 to
                // 0.04 alpha.
                MembershipCardStyle.CLASSIC -> {
                    drawRect(
                        Brush.horizontalGradient(
                            listOf(
                                Color(0xFF171A21),
                                Color(0xFF111821),
                                Color(0xFF17131C),
                            ),
                        ),
                    )
                    drawRect(
                        Brush.horizontalGradient(
                            listOf(
                                MembershipCardCyan.copy(alpha = 0.10f),
                                Color.Transparent,
                                MembershipCardGold.copy(alpha = if (dimmed) 0.04f else 0.13f),
                            ),
                        ),
                    )
                }
                MembershipCardStyle.LIQUID -> {
                    // Converts the phase from 0–1 into radians, so one loop is one full turn of
                    // every sin/cos path.
                    val cycle = t * TWO_PI
                    val base = if (dark) Color(0xFF0E0A1F) else Color(0xFFFFF3F8)
                    drawRect(base)
                    val washAlpha = if (dark) 0.95f else 0.75f
                    val washes = if (dark) listOf(
                        Color(0xFFFF2E88),
                        Color(0xFF6B2BFF),
                        Color(0xFFFF8A3D),
                    ) else listOf(
                        Color(0xFFFF8DC0),
                        Color(0xFFA98BFF),
                        Color(0xFFFFB27A),
                    )
                    // Three vivid blobs that swirl independently around the card.
                    drawGradientBand(
                        color = washes[0].copy(alpha = washAlpha),
                        center = Offset(w * (0.15f + sin(cycle) * 0.18f), h * (0.15f + cos(cycle) * 0.25f)),
                        radius = w * 0.5f,
                    )
                    // The vertical term uses sin(2·cycle), so this blob moves up and down twice
                    // per loop while moving side to side once, which traces a figure-eight.
                    drawGradientBand(
                        color = washes[1].copy(alpha = washAlpha),
                        center = Offset(w * (0.85f + cos(cycle) * 0.12f), h * (0.25f + sin(2f * cycle) * 0.20f)),
                        radius = w * 0.55f,
                    )
                    // Centered near 1.05·h, below the bottom edge, so only the upper part of this
                    // glow shows. At t = 0 its center y is h·(1.05 + cos(1)·0.15) ≈ 1.13·h.
                    drawGradientBand(
                        color = washes[2].copy(alpha = washAlpha),
                        center = Offset(w * (0.45f + sin(cycle + 2f) * 0.20f), h * (1.05f + cos(cycle + 1f) * 0.15f)),
                        radius = w * 0.45f,
                    )
                    // Darkens the blobs in dark mode before the grain goes on, so the grain's
                    // strength does not change.
                    if (dark) drawRect(Color.Black.copy(alpha = 0.18f))
                    drawRect(noiseBrush, alpha = if (dark) 0.10f else 0.06f)
                }
                MembershipCardStyle.AURORA -> {
                    val cycle = t * TWO_PI
                    drawRect(if (dark) Color(0xFF0B1020) else Color(0xFFEEF0FF))
                    val blobAlpha = if (dark) 0.85f else 0.9f
                    val blobs = if (dark) listOf(
                        Color(0xFF3D6BFF),
                        Color(0xFFC04BFF),
                        Color(0xFF1FC9A0),
                    ) else listOf(
                        Color(0xFF7AA2FF),
                        Color(0xFFFF9AD5),
                        Color(0xFF7FE8CF),
                    )
                    // At t = 0, cos = 1 and sin = 0 give a center of (0.25·w, 0.10·h). The blob
                    // then circles an ellipse that reaches past the top-left corner.
                    drawGradientBand(
                        color = blobs[0].copy(alpha = blobAlpha),
                        center = Offset(w * (0.10f + cos(cycle) * 0.15f), h * (0.10f + sin(cycle) * 0.20f)),
                        radius = w * 0.5f,
                    )
                    drawGradientBand(
                        color = blobs[1].copy(alpha = blobAlpha),
                        center = Offset(w * (0.90f - sin(cycle) * 0.15f), h * (0.50f + cos(cycle) * 0.25f)),
                        radius = w * 0.48f,
                    )
                    drawGradientBand(
                        color = blobs[2].copy(alpha = blobAlpha),
                        center = Offset(w * (0.45f + sin(cycle * 2f) * 0.15f), h * (1.00f - cos(cycle) * 0.10f)),
                        radius = w * 0.4f,
                    )
                    // Converted through the draw scope's density, so the glass inset and corner
                    // radius keep the same physical size on all screens.
                    val inset = 6.dp.toPx()
                    val radius = 10.dp.toPx()
                    // Glass panel: a faint white fill plus a gradient edge.
                    drawRoundRect(
                        color = Color.White.copy(alpha = if (dark) 0.07f else 0.35f),
                        topLeft = Offset(inset, inset),
                        size = Size(w - inset * 2, h - inset * 2),
                        cornerRadius = CornerRadius(radius),
                    )
                    // Stroke over the same rectangle as the fill. The vertical gradient makes the
                    // top edge brighter than the bottom, like light on glass.
                    drawRoundRect(
                        brush = Brush.verticalGradient(
                            if (dark) listOf(Color.White.copy(alpha = 0.35f), Color.White.copy(alpha = 0.05f))
                            else listOf(Color.White.copy(alpha = 0.95f), Color.White.copy(alpha = 0.40f)),
                        ),
                        topLeft = Offset(inset, inset),
                        size = Size(w - inset * 2, h - inset * 2),
                        cornerRadius = CornerRadius(radius),
                        style = Stroke(width = 1.dp.toPx()),
                    )
                    drawRect(noiseBrush, alpha = 0.04f)
                }
                MembershipCardStyle.HOLOGRAPHIC -> {
                    val base = if (dark) {
                        listOf(Color(0xFF1A1A22), Color(0xFF2A2836))
                    } else {
                        listOf(Color(0xFFF5F3F8), Color(0xFFE2E0EA))
                    }
                    // A diagonal base running from the top-left to the bottom-right corner. The
                    // pastel wash over it uses the same start and end points.
                    drawRect(Brush.linearGradient(base, start = Offset.Zero, end = Offset(w, h)))
                    val washAlpha = if (dark) 0.08f else 0.18f
                    drawRect(
                        Brush.linearGradient(
                            listOf(
                                Color(0xFFFF8AD0).copy(alpha = washAlpha),
                                Color(0xFF8AE8FF).copy(alpha = washAlpha),
                                Color(0xFFFFF08A).copy(alpha = washAlpha),
                            ),
                            start = Offset.Zero,
                            end = Offset(w, h),
                        ),
                    )
                    val arcColor = if (dark) Color.White.copy(alpha = 0.10f) else Color.Black.copy(alpha = 0.06f)
                    // Both arcs share a center at (0.88·w, 1.05·h), below the card, so only their
                    // upper curves cross the card.
                    drawCircle(
                        color = arcColor,
                        radius = h * 0.75f,
                        center = Offset(w * 0.88f, h * 1.05f),
                        style = Stroke(width = 1.dp.toPx()),
                    )
                    drawCircle(
                        color = arcColor,
                        radius = h * 0.45f,
                        center = Offset(w * 0.88f, h * 1.05f),
                        style = Stroke(width = 1.dp.toPx()),
                    )
                    val sweepWidth = w * 0.7f
                    // (t·2)%1 makes two passes per loop, each lasting 7 seconds. sweepX runs from
                    // −sweepWidth, with the band fully off the left edge, to w + sweepWidth, fully
                    // off the right edge. For w = 300, sweepWidth = 210, and at t = 0.25 sweepX =
                    // −210 + 0.5·720 = 150.
                    val sweepX = -sweepWidth + ((t * 2f) % 1f) * (w + sweepWidth * 2f)
                    val sweepAlpha = if (dark) 0.35f else 0.45f
                    // Rainbow sweep: pink -> cyan -> yellow.
                    drawRect(
                        Brush.linearGradient(
                            colorStops = arrayOf(
                                0.0f to Color.Transparent,
                                0.3f to Color(0xFFFF78C8).copy(alpha = sweepAlpha),
                                0.5f to Color(0xFF78DCFF).copy(alpha = sweepAlpha),
                                0.7f to Color(0xFFFFF096).copy(alpha = sweepAlpha * 0.85f),
                                1.0f to Color.Transparent,
                            ),
                            start = Offset(sweepX, 0f),
                            end = Offset(sweepX + sweepWidth, h),
                        ),
                        blendMode = if (dark) BlendMode.Screen else BlendMode.SrcOver,
                    )
                    drawRect(noiseBrush, alpha = 0.06f)
                }
                MembershipCardStyle.GEOMETRIC -> {
                    val cycle = t * TWO_PI
                    drawRect(if (dark) Color(0xFF3D17D9) else Color(0xFF5B30FF))
                    val half = h * 0.5f
                    // Centered on the bottom edge near the left, so only its upper half is seen as
                    // a faint dome.
                    drawCircle(
                        color = Color.White.copy(alpha = 0.06f),
                        radius = half,
                        center = Offset(w * 0.05f, h),
                    )
                    val discRadius = h * 0.36f
                    // The disc sways ±2% of the width around x = 0.8·w, completing one sway per
                    // loop.
                    val discCenterX = 0.02f * w * sin(cycle) + w * 0.8f
                    // discTop = half − discRadius centers the disc on the card's middle line. For
                    // h = 200, discRadius = 72 and discTop = 28.
                    val discTop = half - discRadius
                    val discLeft = discCenterX - discRadius
                    // Each half moves by gap away from the middle line, so the two halves sit 4%
                    // of the height apart. For h = 200, that is 4 px up and 4 px down.
                    val gap = h * 0.04f / 2f
                    val discSize = discRadius * 2f
                    // A split disc: the upper and lower halves sit apart, the lower one drifting sideways.
                    drawArc(
                        brush = Brush.verticalGradient(
                            listOf(Color(0xFFFF6FB5), Color(0xFFFF3D7F)),
                            startY = discTop,
                            endY = half,
                        ),
                        startAngle = 180f,
                        sweepAngle = 180f,
                        useCenter = true,
                        topLeft = Offset(discLeft, discTop - gap),
                        size = Size(discSize, discSize),
                    )
                    // The lower half also moves by −0.04·w·sin(cycle) on top of the shared sway,
                    // so it slides up to 4% of the width against the upper half.
                    drawArc(
                        brush = Brush.verticalGradient(
                            listOf(Color(0xFFFF3D7F), Color(0xFF7A2BFF)),
                            startY = half,
                            endY = half + discRadius,
                        ),
                        startAngle = 0f,
                        sweepAngle = 180f,
                        useCenter = true,
                        topLeft = Offset(discLeft - w * 0.04f * sin(cycle), discTop + gap),
                        size = Size(discSize, discSize),
                    )
                    // A 5 dp ring near the bottom-right corner. Its center goes past the right
                    // edge, so part of it is cut off.
                    drawCircle(
                        color = Color(0xFFFF8BC8).copy(alpha = 0.8f),
                        radius = h * 0.2f,
                        center = Offset(w * (0.97f + sin(cycle) * 0.03f), h * (0.85f + cos(cycle) * 0.06f)),
                        style = Stroke(width = 5.dp.toPx()),
                    )
                    drawCircle(
                        color = Color(0xFFFF6FB5).copy(alpha = 0.7f),
                        radius = h * 0.09f,
                        center = Offset(w * (0.42f + cos(cycle) * 0.04f), h * (0.06f + sin(cycle) * 0.05f)),
                    )
                    drawRect(noiseBrush, alpha = 0.06f)
                }
                MembershipCardStyle.CINEMA -> {
                    val cycle = t * TWO_PI
                    drawRect(if (dark) Color(0xFF050507) else Color(0xFFFFF7EE))
                    // The same sin term raises the center and enlarges the radius together. At sin
                    // = 1 the center is at 0.97·h and the radius is 1.04 · 0.42·w, so the glow
                    // swells as it rises.
                    val glowCenter = Offset(w * 0.5f, (1.02f - sin(cycle) * 0.05f) * h)
                    val glowRadius = (1.0f + sin(cycle) * 0.04f) * (w * 0.42f)
                    val stops = if (dark) arrayOf(
                        0.0f to Color(0xFFFFE2B8),
                        0.25f to Color(0xFFFF7A3D),
                        0.5f to Color(0xFFC2187A),
                        0.72f to Color(0xFF3A0E6B).copy(alpha = 0.8f),
                        1.0f to Color.Transparent,
                    ) else arrayOf(
                        0.0f to Color(0xFFFFE9C7),
                        0.3f to Color(0xFFFFB07A),
                        0.55f to Color(0xFFFF7FA8).copy(alpha = 0.85f),
                        0.8f to Color(0xFFFFD6E4).copy(alpha = 0.5f),
                        1.0f to Color.Transparent,
                    )
                    // A breathing glow rising from the bottom edge.
                    drawCircle(
                        brush = Brush.radialGradient(*stops, center = glowCenter, radius = glowRadius),
                        radius = glowRadius,
                        center = glowCenter,
                    )
                    drawRect(noiseBrush, alpha = if (dark) 0.12f else 0.06f)
                }
            }
        },
    )
}

/**
 * The when covers every enum value, so it needs no else branch. CLASSIC is the only style with
 * three different leading colors and a non-null last slot. Dark variants get light text colors,
 * and light variants get dark ones, to contrast with the pale backgrounds drawn above.
 */
internal fun cardColors(style: MembershipCardStyle, dark: Boolean): MembershipCardPalette = when (style) {
    MembershipCardStyle.CLASSIC -> MembershipCardPalette(
        GarretecWhite,
        MembershipCardGold,
        MembershipCardCyan,
        Brush.horizontalGradient(listOf(Color(0xFFFFD98A), Color(0xFFFFB94F))),
        Color(0xFF1A1204),
        MembershipCardGold,
    )
    MembershipCardStyle.LIQUID -> if (dark) cardColorsOf(
        Color.White,
        SolidColor(Color.White.copy(alpha = 0.92f)),
        Color(0xFF2A0E3B),
        Color.White.copy(alpha = 0.10f),
    ) else cardColorsOf(
        Color(0xFF2A1640),
        SolidColor(Color(0xFF2A1640)),
        Color.White,
        null,
    )
    MembershipCardStyle.AURORA -> if (dark) cardColorsOf(
        Color.White,
        SolidColor(Color.White),
        Color(0xFF1B1640),
        Color.White.copy(alpha = 0.12f),
    ) else cardColorsOf(
        Color(0xFF1B1640),
        SolidColor(Color(0xFF1B1640)),
        Color.White,
        null,
    )
    MembershipCardStyle.HOLOGRAPHIC -> if (dark) cardColorsOf(
        Color.White,
        Brush.horizontalGradient(listOf(Color(0xFFFFD6F0), Color(0xFFB8F0FF), Color(0xFFFFF3B0))),
        Color(0xFF1A1A22),
        Color.White.copy(alpha = 0.12f),
    ) else cardColorsOf(
        Color(0xFF1F1D2B),
        Brush.horizontalGradient(listOf(Color(0xFFFFB8E0), Color(0xFF9EE6FF), Color(0xFFFFE98A))),
        Color(0xFF1F1D2B),
        Color.Black.copy(alpha = 0.06f),
    )
    // The only style besides CLASSIC that ignores dark, matching its background, which stays deep
    // violet in both modes.
    MembershipCardStyle.GEOMETRIC -> cardColorsOf(
        Color.White,
        SolidColor(Color.White),
        Color(0xFF3A10D8),
        null,
    )
    MembershipCardStyle.CINEMA -> if (dark) cardColorsOf(
        Color.White,
        SolidColor(Color.White.copy(alpha = 0.92f)),
        Color(0xFF2A0E3B),
        Color.White.copy(alpha = 0.08f),
    ) else cardColorsOf(
        Color(0xFF2A1530),
        SolidColor(Color(0xFF2A1530)),
        Color.White,
        null,
    )
}

/**
 * Repeats primary into the palette's first three positions, then passes the brush, chipBackground
 * and chipColor through in order. A null chipColor is handed on unchanged.
 */
internal fun cardColorsOf(
    primary: Color,
    brush: Brush,
    chipBackground: Color,
    chipColor: Color?,
) = MembershipCardPalette(primary, primary, primary, brush, chipBackground, chipColor)

/**
 * 2π as a Float. A private top-level const, so the draw code earlier in the file can use it.
 */
private const val TWO_PI = 6.2831855f

// Radial glow fading from the color at the center to transparent at the edge.
fun DrawScope.drawGradientBand(
    color: Color,
    center: Offset,
    radius: Float,
) {
    // The middle stop halves whatever alpha the color already has, so a 0.95 wash is 0.475 at half
    // the radius and 0 at the rim. The circle is drawn at the same radius as the gradient, so
    // nothing beyond the transparent edge is painted.
    drawCircle(
        brush = Brush.radialGradient(
            colorStops = arrayOf(
                0f to color,
                0.5f to color.copy(alpha = color.alpha * 0.5f),
                1f to color.copy(alpha = 0f),
            ),
            center = center,
            radius = radius,
        ),
        radius = radius,
        center = center,
    )
}
