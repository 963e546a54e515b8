/*
 * Holds the badge preference keys and the allowed rating regions, and resolves a stored region,
 * where "auto" defers to the locale's country.
 */
package com.garretec.mobile.domain.mediabadge

import java.util.Locale

object MediaBadgePreferences {
    const val STYLE_KEY = "mediaBadge.style"
    const val RATING_REGION_KEY = "mediaBadge.ratingRegion"
    const val AUTO_REGION = "auto"

    val ratingRegions: List<String> = listOf("US", "GB", "DE", "AU", "SG")

    fun normalizedRegion(stored: String?): String =
        stored?.takeIf { it == AUTO_REGION || it in ratingRegions } ?: AUTO_REGION

    /**
     * Unrecognised or null stored values act as "auto", so a stored "FR" returns the system
     * region, which is null for a locale with no country.
     */
    fun resolvedRatingRegion(stored: String?, systemRegion: String? = systemRegion()): String? {
        val normalized = normalizedRegion(stored)
        return if (normalized == AUTO_REGION) systemRegion else normalized
    }

    fun systemRegion(locale: Locale = Locale.getDefault()): String? = locale.country.takeIf { it.isNotBlank() }
}
