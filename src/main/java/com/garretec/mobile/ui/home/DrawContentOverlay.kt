/*
 * Draws the node's own content first, then draws a full-size rectangle filled with shimmerBrush
 * using BlendMode.DstIn, so the content stays visible only where the brush is opaque.
 */
package com.garretec.mobile.ui.home

import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import com.garretec.mobile.ui.common.shimmerBrush

class DrawContentOverlay(
    val visible: Boolean
) : (ContentDrawScope) -> Unit {
    override fun invoke(scope: ContentDrawScope) {
        scope.drawContent()
        scope.drawRect(
            brush = shimmerBrush(visible, scope.size.height),
            blendMode = BlendMode.DstIn
        )
    }
}
