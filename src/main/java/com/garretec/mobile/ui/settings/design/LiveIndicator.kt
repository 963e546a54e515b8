/*
 * Draws a 16:9 preview stage whose caller content is overlaid with a pulsing live badge at the
 * top-left and a thin progress track along the bottom. LiveLabel builds the stage and places
 * LiveDot inside it. LiveDot's pulse is an infinite alpha animation that is applied through
 * AlphaLayerBlock. The shared stage shape keeps the shadow, clip and border on the same corners.
 */
package com.garretec.mobile.ui.settings.design

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garretec.mobile.ui.theme.ColorsAccessor

/**
 * The same 18dp shape is passed to shadow, clip and border, so all three follow identical corners.
 */
private val StageShape = RoundedCornerShape(18.dp)

/**
 * A black shadow at 0.9 alpha with no offset and a 4f blur radius, so it falls evenly around the
 * text.
 */
val StageTextShadow = Shadow(Color.Black.copy(alpha = 0.9f), Offset.Zero, 4f)

@Composable
internal fun LiveDot(label: String, modifier: Modifier) {
    val palette = ColorsAccessor.currentPalette()
    // The alpha runs linearly from 1 to 0.35 in 800 ms and then reverses, so one full fade-out and
    // fade-in cycle takes 1600 ms.
    val liveDotAlpha =
        rememberInfiniteTransition("liveDot").animateFloat(
            1f,
            0.35f,
            infiniteRepeatable(tween(800, easing = LinearEasing), RepeatMode.Reverse),
            "liveDotAlpha"
        )
    Row(
        modifier =
            modifier.clip(CircleShape)
                .background(palette.surface.copy(alpha = 0.42f))
                .padding(horizontal = 8.dp, vertical = 3.dp),
        horizontalArrangement = Arrangement.spacedBy(5.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The block is remembered per State object, so one instance is reused across
        // recompositions. Because the alpha is read inside the layer block, each animation frame
        // updates only the layer.
        Box(
            modifier =
                Modifier.size(6.dp)
                    .graphicsLayer(remember(liveDotAlpha) { AlphaLayerBlock(liveDotAlpha) })
                    .background(LiveColors.LiveDot, CircleShape)
        )
        Text(
            text = label,
            color = palette.textPrimary,
            fontSize = 10.5.sp,
            fontWeight = FontWeight.SemiBold
        )
    }
}

@Composable
internal fun LiveLabel(
    liveLabel: String,
    modifier: Modifier = Modifier,
    content: @Composable BoxScope.() -> Unit
) {
    val palette = ColorsAccessor.currentPalette()
    // The shadow comes before the clip so it is drawn around the rounded shape rather than being
    // cut off by it. The border is applied after the clip and sits on the clipped edge.
    Box(
        modifier =
            modifier.fillMaxWidth()
                        .aspectRatio(16f / 9f)
                        .shadow(
                            14.dp,
                            StageShape,
                            ambientColor = Color.Black.copy(alpha = 0.45f),
                            spotColor = Color.Black.copy(alpha = 0.45f)
                        )
                        .clip(StageShape)
                .border(1.dp, palette.textPrimary.copy(alpha = 0.08f), StageShape)
    ) {
        // Caller content is drawn first, so the badge and the track stack above it.
        content()
        LiveDot(liveLabel, Modifier.align(Alignment.TopStart).padding(9.dp))
        // The track is 3dp tall, inset 10dp on each side and 8dp from the bottom, and uses
        // textPrimary at 0.25 alpha.
        Box(
            modifier =
                Modifier.align(Alignment.BottomCenter)
                    .padding(start = 10.dp, end = 10.dp, bottom = 8.dp)
                    .fillMaxWidth()
                    .height(3.dp)
                    .clip(CircleShape)
                    .background(palette.textPrimary.copy(alpha = 0.25f))
        ) {
            // The fill is a fixed 38% of the track's width, for example 114dp on a 300dp track (a
            // 320dp stage minus 20dp of padding). It is not tied to any state.
            Box(
                modifier =
                    Modifier.fillMaxWidth(0.38f)
                        .height(3.dp)
                        .background(palette.textPrimary)
            )
        }
    }
}
