/*
 * Renders the given subtitle preset's preview as card box content, and it looks the same whether
 * the card is selected or not.
 */
package com.garretec.mobile.ui.settings

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

class SettingsOptionCardContent(private val card: SubtitlePreset) : @Composable (BoxScope, Boolean) -> Unit {

    @Composable
    override fun invoke(scope: BoxScope, isSelected: Boolean) {
        PresetPreview(preset = card)
    }
}
