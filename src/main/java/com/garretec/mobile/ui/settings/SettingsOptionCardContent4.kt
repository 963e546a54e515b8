/*
 * Fixes one padding value and forwards each BoxScope and Boolean it is called with to
 * PreviewFrame.
 */
package com.garretec.mobile.ui.settings

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

internal class SettingsOptionCardContent4(private val padding: Float) {
    @Composable
    operator fun invoke(value: BoxScope, it: Boolean) {
        PreviewFrame(value, it, padding)
    }
}
