/*
 * Places content in a full-height pane. When the spec is enabled, the pane is no wider than the
 * maxWidth given at construction. The chosen width is logged whenever its inputs change.
 */
package com.garretec.mobile.ui.layout

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

class AdaptiveLayoutContent(
    val spec: GarretecLayoutSpec,
    val maxWidth: Dp,
    val page: String,
    val content: @Composable () -> Unit,
) {
    @Composable
    operator fun BoxWithConstraintsScope.invoke() {
        // Inside this extension the scope's maxWidth takes precedence over the class's, so this is
        // the incoming constraint. With 900 dp available and a 600 dp cap, the pane is 600 dp, or
        // 900 dp when disabled.
        val availableWidth = maxWidth
        val availableHeight = this@invoke.maxHeight
        val paneWidth = if (spec.enabled) minOf(availableWidth, this@AdaptiveLayoutContent.maxWidth) else availableWidth

        LaunchedEffect(page, availableWidth, availableHeight, paneWidth, spec.enabled) {
            settingsPaneLogEffect(
                page = page,
                available = availableWidth.value,
                maxWidth = this@AdaptiveLayoutContent.maxWidth.value,
                paneWidth = paneWidth.value,
                spec = spec,
            )
        }

        Box(modifier = Modifier.width(paneWidth).fillMaxHeight()) {
            content()
        }
    }
}
