/*
 * Clips drawn content to a left-aligned strip whose right edge tracks the fraction state, which is
 * read on every draw.
 */
package com.garretec.mobile.ui.settings.design

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.clipRect

class ClippedContentDrawer(
    private val minHeight: Float,
    private val fractionState: State<Float>,
) : (Any) -> Unit {
    override fun invoke(scope: Any) {
        val contentScope = scope as ContentDrawScope
        with(contentScope) {
            // With a width of 300 and a fraction of 0.1 this gives 30, so a minHeight of 40 wins.
            val targetHeight = maxOf(minHeight, contentScope.size.width * fractionState.value)
            clipRect(left = 0f, top = 0f, right = targetHeight, bottom = size.height) {
                this@with.drawContent()
            }
        }
    }
}
