/*
 * Holds a ready-made composable lambda that renders the settings bar content.
 */
package com.garretec.mobile.ui.settings

import androidx.compose.runtime.Composable

object SettingsPreviewState {
    val lambda: @Composable () -> Unit = { SettingsBarContent() }
}
