package com.garretec.mobile.ui.settings

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

// Content of a selectable SettingsOptionCard.
val SettingsOptionCardContent2: @Composable BoxScope.(Boolean) -> Unit = { selected ->
    OptionCardArtwork(selected, 0.18f, 0.28f, 0.44f)
}
