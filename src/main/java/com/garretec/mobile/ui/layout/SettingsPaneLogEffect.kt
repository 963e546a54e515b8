/*
 * Logs the measured geometry of a settings pane, with all widths in dp, so the layout decisions
 * can be read from the logs.
 */
package com.garretec.mobile.ui.layout

import timber.log.Timber

import androidx.compose.foundation.layout.BoxWithConstraintsScope

fun BoxWithConstraintsScope.settingsPaneLogEffect(
    page: String,
    available: Float,
    maxWidth: Float,
    paneWidth: Float,
    spec: GarretecLayoutSpec,
) {
    // The free space is split evenly on both sides. For 800 available and a 600 pane, each side
    // inset is 100.
    val sideInset = (available - paneWidth) / 2
    Timber.i(
        "[AdaptiveLayout] settingsPane page=%s availableWidthDp=%.0f availableHeightDp=%.0f maxWidthDp=%.0f paneWidthDp=%.0f sideInsetDp=%.0f enabled=%s centered=%s",
        page,
        available,
        maxHeight.value,
        maxWidth,
        paneWidth,
        sideInset,
        spec.enabled,
        paneWidth.compareTo(available) < 0,
    )
}
