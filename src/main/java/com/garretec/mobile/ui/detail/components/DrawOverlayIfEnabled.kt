/*
 * Draws the wrapped content and, only when enabled, paints a full-size rectangle over it with the
 * shimmer brush.
 */
package com.garretec.mobile.ui.detail.components

import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import com.garretec.mobile.ui.common.shimmerBrush

/** drawWithContent 块：先绘制内容，再按 enabled 叠加 */
internal class DrawOverlayIfEnabled(
    private val enabled: Boolean,
    private val highlighted: Boolean,
) : (ContentDrawScope) -> Unit {
    override fun invoke(scope: ContentDrawScope) {
        scope.drawContent()
        if (enabled) {
            // shimmerBrush is called on every draw with highlighted and the current height.
            scope.drawRect(shimmerBrush(highlighted, scope.size.height))
        }
    }
}
