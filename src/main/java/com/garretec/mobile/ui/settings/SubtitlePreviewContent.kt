/*
 * Builds a composable lambda that draws one sample subtitle line scaled into a preview box. It
 * computes the full-size layout with resolveSubtitleLayout from the container's long and short
 * sides. It then multiplies the font size and bottom margin by scale, which is preview width
 * divided by container short side. The text sits bottom-centred inside a rounded box in the
 * style's background colour.
 */
package com.garretec.mobile.ui.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import com.garretec.mobile.ui.player.subtitle.SubtitleAppearanceSettings
import com.garretec.mobile.ui.player.subtitle.SubtitleTextPlacement
import com.garretec.mobile.ui.player.subtitle.resolveSubtitleLayout
import kotlin.math.max
import kotlin.math.min
import resources.StringIds

/**
 * Worked example: with a 1920x1080 container and a 360px preview width, scale is 360/1080 = 1/3. A
 * 54px full-size font becomes 18px before conversion to sp. At density 3, the 2dp outline is 6px,
 * which scales to 2px. A zero-sized container gives scale 0, so the font collapses to 0 while
 * coerceAtLeast keeps the outline at 1px.
 */
fun SubtitlePreviewContent(
    subtitleStyle: SubtitleAppearanceSettings,
    containerSize: IntSize,
    density: Density,
): @Composable BoxWithConstraintsScope.() -> Unit = {
    val width = containerSize.width
    val height = containerSize.height
    val shortSide = min(width, height).coerceAtLeast(0)
    val layout = resolveSubtitleLayout(subtitleStyle, max(width, height), shortSide)
    val shortSidePx = shortSide.toFloat()
    val placement = SubtitleTextPlacement(
        layout.bottomMargin,
        layout.fontSizeFraction * shortSidePx,
        shortSidePx * 0.6f,
    )
    // Scale the full-size subtitle metrics down to the preview box.
    val previewShortSide = min(width, height).toFloat()
    val previewWidthPx = with(density) { maxWidth.toPx() }
    val scale = if (previewShortSide > 0f) previewWidthPx / previewShortSide else 0f
    val fontSize = with(density) { (placement.fontSizePx * scale).toSp() }
    val bottomPadding = with(density) { (placement.bottomMargin * scale).toDp() }
    val outlineWidth = (with(density) { 2.dp.toPx() } * scale).coerceAtLeast(1f)

    Box(
        modifier = Modifier
            .align(Alignment.BottomCenter)
            .padding(bottom = bottomPadding),
    ) {
        // The 3dp corners and 6dp/1dp padding are not multiplied by scale, so this background
        // keeps a fixed inset around the scaled text.
        Box(
            modifier = Modifier
                .background(Color(subtitleStyle.background.argb), RoundedCornerShape(3.dp))
                .padding(horizontal = 6.dp, vertical = 1.dp),
        ) {
            // The text and edge colours come straight from the style's ARGB values, and the
            // outline width is the scaled value floored at 1px.
            SubtitlePreviewText(
                stringResource(StringIds.subtitle_settings_preview_text),
                fontSize,
                Color(subtitleStyle.textColor.argb),
                Color(subtitleStyle.edgeColor.argb),
                outlineWidth,
            )
        }
    }
}
