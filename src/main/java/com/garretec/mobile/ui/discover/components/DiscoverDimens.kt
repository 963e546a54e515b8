/*
 * Holds two shared dp sizes for the discover components.
 */
package com.garretec.mobile.ui.discover.components

import androidx.compose.ui.unit.dp

object DiscoverDimens {
    val Height = 48.dp
    val TabBarGap = 8.dp
}
