package com.garretec.mobile.ui.detail.herotrailer

import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import com.garretec.mobile.ui.common.shimmerBrush
import com.garretec.mobile.ui.theme.ThemeColors

/**
 * Hoisted `Modifier.drawWithContent` block for the shimmer/backdrop `surface`
 * — see [heroTrailerBoxContent].
 */
internal class ShimmerDrawBlock(
    private val colors: ThemeColors,
) : (ContentDrawScope) -> Unit {
    override fun invoke(scope: ContentDrawScope) {
        // The content must be drawn first, because DstIn keeps it only where the brush is opaque.
        scope.drawContent()
        // Masks the drawn content with the brush.
        scope.drawRect(
            brush = shimmerBrush(colors.isDark, scope.size.height),
            blendMode = BlendMode.DstIn,
        )
    }
}
