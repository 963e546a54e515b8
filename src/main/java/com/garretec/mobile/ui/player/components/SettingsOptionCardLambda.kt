/*
 * Slot content that draws a PreviewFrame in the given box scope, passing through the selection
 * flag and the width fixed at construction.
 */
package com.garretec.mobile.ui.player.components

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import com.garretec.mobile.ui.settings.PreviewFrame

internal class SettingsOptionCardLambda(
    private val width: Float,
) : @Composable (BoxScope, Boolean) -> Unit {
    @Composable
    override fun invoke(
        scope: BoxScope,
        selected: Boolean,
    ) {
        PreviewFrame(scope, selected, width)
    }
}
