package com.garretec.mobile.ui.favorites

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

/**
 * Draws the back arrow icon.
 */
@Composable
internal fun BackButtonComposable() {
    // The content description is a fixed literal, not a string resource like the trailer
    // labels.
    Icon(Icons.AutoMirrored.Filled.ArrowBack, "返回")
}
