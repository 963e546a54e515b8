package com.garretec.mobile.domain.mediabadge

/**
 * Input data from which media badges are derived.
 */
data class MediaBadgeInput(
    val techInfo: MediaTechInfo?,
    val legacyLabels: List<String> = emptyList(),
    val filePath: String?,
    val contentRating: String? = null,
    val ratingRegion: String? = null,
)
