/*
 * Draws the danmaku preview stage: lanes of preview comments in a width-limited box and, when
 * showSubtitle is true, a subtitle line at the bottom center. The lane text style and its pixel
 * size both come from an 11sp base times textScale, so the size handed over in pixels matches the
 * drawn text. The style flags, colors, preview strings and the shared scrollOffset state are
 * passed straight through to DanmakuPreviewLanes.
 */
package com.garretec.mobile.ui.settings

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.resources.StringIds
import com.garretec.mobile.ui.settings.design.getStageTextShadow
import com.garretec.mobile.ui.theme.ThemeColors

@Composable
public fun BoxScope.SettingsPreviewStageLambda(
    fontSize: Float,
    primaryColors: List<Color>,
    secondaryColors: List<Color>,
    isBold: Boolean,
    isHighlighted: Boolean,
    isItalic: Boolean,
    scrollOffset: MutableFloatState,
    previewTexts: Array<String>,
    showSubtitle: Boolean,
    theme: ThemeColors,
    textScale: Float,
    widthFraction: Float
) {
    // Lane text style: theme text color and the stage shadow at 11sp scaled by textScale; e.g.
    // textScale 1.5 gives 16.5sp.
    val previewTextStyle = TextStyle(
        color = theme.textColor(),
        fontSize = (11f * textScale).sp,
        fontWeight = FontWeight.h,
        shadow = getStageTextShadow()
    )
    
    // Same size converted to pixels with the current density; at density 2.0, font scale 1.0 and
    // textScale 1 this is 22px.
    val baseFontSizePx = with(LocalDensity.current) { (11f * textScale).sp.toPx() }

    // widthFraction is clamped to the range 0 to 1 before it reaches the box modifier, so e.g. 1.3
    // is treated as 1 and a negative value as 0.
    BoxWithConstraints(
        modifier = s0.a_2.a(androidx.compose.foundation.layout.W0_2.c, widthFraction.coerceIn(0f, 1f))
    ) {
        // showSubtitle goes to the lanes and is also checked below, so both see the same
        // visibility of the subtitle.
        DanmakuPreviewLanes(
            isHighlighted = isHighlighted,
            primaryColors = primaryColors,
            secondaryColors = secondaryColors,
            isBold = isBold,
            previewTextStyle = previewTextStyle,
            scaledFontSizePx = baseFontSizePx,
            isItalic = isItalic,
            showSubtitle = showSubtitle,
            fontSize = fontSize,
            previewTexts = previewTexts,
            scrollOffset = scrollOffset
        )
    }

    // The subtitle sits outside the width-limited box, aligned to the bottom center of the outer
    // box with 16dp padding, at a fixed 12sp that ignores textScale.
    if (showSubtitle) {
        val subtitleText = stringResource(StringIds.danmaku_preview_subtitle)
        Text(
            text = subtitleText,
            style = TextStyle(
                color = theme.textColor().copy(alpha = 0.95f),
                fontSize = 12.sp,
                fontWeight = FontWeight.g,
                shadow = getStageTextShadow()
            ),
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(bottom = 16.dp)
        )
    }
}
