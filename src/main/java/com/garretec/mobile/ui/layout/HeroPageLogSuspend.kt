/*
 * Writes one debug line for a hero page; the logged available value is the spec's window width,
 * not a measured width.
 */
package com.garretec.mobile.ui.layout

import timber.log.Timber

internal suspend fun logHeroPage(
    page: String,
    spec: GarretecLayoutSpec,
    metrics: HeroMetrics,
) {
    Timber.d(
        "%s hero page=%s available=%.0f backdrop=%.0f container=%.0f contentTop=%.0f clamped=%s",
        "[AdaptiveLayout]",
        page,
        spec.windowWidth.value,
        metrics.backdropHeight.value,
        metrics.containerHeight.value,
        metrics.contentTop.value,
        metrics.clamped,
    )
}
