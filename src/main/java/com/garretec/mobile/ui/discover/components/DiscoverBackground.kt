/*
 * Draws the Discover screen background and picks the glass color set for its pages. In dark theme
 * the fallback renders the full-screen canvas, whose drawing is done by a remembered
 * AmbientGlowDrawer used as the canvas draw function. In light theme it fills the area with the
 * theme background color instead. discoverPageGlass reads the same isDark flag, so background and
 * glass colors switch together. drawSpotlights layers two radial gradients around one center
 * point.
 */
package com.garretec.mobile.ui.discover.components

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import com.garretec.mobile.ui.theme.AppColors
import com.garretec.mobile.ui.theme.ColorsAccessor
import com.garretec.mobile.ui.theme.DarkGlassColors
import timber.log.Timber

/**
 * Full-size background of the Discover screen; logs its configuration once when it enters composition.
 */
@Composable
fun DiscoverBackground(modifier: Modifier = Modifier) {
    // Keyed on Unit, the effect starts once per entry into composition, and recompositions do not
    // log again.
    LaunchedEffect(Unit) {
        // A Timber tag applies only to the next log call on this thread, so it must come directly
        // before Timber.i.
        Timber.tag("Discover")
        Timber.i(
            "[DiscoverBackground] iOS poster-grid curtain parity active " +
                "baseStops=#737F86,#94A3AA,#B8C4C9 " +
                "spotlights=4 topLeftBlue=(x0.10,y0.18,r0.56,o0.82) " +
                "topRightIce=(x0.90,y0.20,r0.54,o0.72) " +
                "lowerLeftPink=(x0.13,y0.64,r0.48,o0.50) " +
                "lowerRightCyan=(x0.88,y0.74,r0.54,o0.58) " +
                "edgeVignette=center,r0.72,maxAlpha0.16 scope=discoverOnly",
        )
    }

    // remember keeps one drawer instance across recompositions, so the Canvas receives the same
    // onDraw function each time.
    Canvas(
        modifier = modifier.fillMaxSize(),
        onDraw = remember { AmbientGlowDrawer() },
    )
}

@Composable
fun DiscoverBackgroundFallback(modifier: Modifier = Modifier) {
    // Light theme never creates the canvas, so nothing is drawn beyond the flat background color.
    if (ColorsAccessor.colors.isDark) {
        DiscoverBackground(modifier = modifier)
    } else {
        Box(modifier = modifier.fillMaxSize().background(ColorsAccessor.colors.background))
    }
}

/**
 * Dark theme uses DarkGlassColors as is; light theme uses the white-page variant below.
 */
@Composable
fun discoverPageGlass(): AppColors =
    if (ColorsAccessor.colors.isDark) {
        DarkGlassColors
    } else {
        DiscoverWhitePageGlass
    }

/**
 * Only these five fields are overridden; every other field keeps its DarkGlassColors value.
 */
private val DiscoverWhitePageGlass = DarkGlassColors.copy(
    chipFill = Color(0xFFF2F2F2),
    buttonFill = Color(0xFFEDEDED),
    chipBorder = Color.Black.copy(alpha = 0.06f),
    buttonBorder = Color.Black.copy(alpha = 0.14f),
    chipContent = Color.Black.copy(alpha = 0.85f),
)

/**
 * Draws the halo first and the core second, so the core paints over it; each circle's radius
 * equals its gradient radius, so it fades to transparent exactly at its edge. For example, with
 * baseAlpha 0.8 the halo runs from alpha 0.272 at the center to 0.128 at 46% of 1.08×radius, and
 * the core runs from 0.8 to 0.352 at 34% of radius.
 */
internal fun DrawScope.drawSpotlights(
    color: Color,
    center: Offset,
    radiusPx: Float,
    baseAlpha: Float,
) {
    // Soft outer halo, slightly larger than the spotlight itself.
    drawCircle(
        brush = Brush.radialGradient(
            0f to color.copy(alpha = baseAlpha * 0.34f),
            0.46f to color.copy(alpha = 0.16f * baseAlpha),
            1f to Color.Transparent,
            center = center,
            radius = radiusPx * 1.08f,
        ),
        radius = radiusPx * 1.08f,
        center = center,
    )

    // Brighter core of the spotlight.
    drawCircle(
        brush = Brush.radialGradient(
            0f to color.copy(alpha = baseAlpha),
            0.34f to color.copy(alpha = baseAlpha * 0.44f),
            1f to Color.Transparent,
            center = center,
            radius = radiusPx,
        ),
        radius = radiusPx,
        center = center,
    )
}
