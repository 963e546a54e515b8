/*
 * Writes one debug line describing the poster card layout for a page.
 */
package com.garretec.mobile.ui.layout

import timber.log.Timber

internal suspend fun logPosterLayout(
    page: String,
    spec: GarretecLayoutSpec,
    width: Float,
) {
    // Card height is width times 1.5, matching the 2:3 aspect in the text, so a width of 120 logs
    // card=120.00x180.00.
    Timber.d(
        "[PosterLayout] page=%s enabled=%s tablet=%s window=%.1fx%.1f maxWidth=%.1f card=%.2fx%.2f aspect=2:3 gap=%.1f edge=%.1f",
        page,
        spec.enabled,
        spec.isPadWindow(spec.windowWidth),
        spec.windowWidth.value,
        spec.windowHeight.value,
        LayoutDimensions.PosterContentMaxWidth.value,
        width,
        width * 1.5f,
        LayoutDimensions.PosterSpacing.value,
        LayoutDimensions.PosterHorizontalPadding.value,
    )
}
