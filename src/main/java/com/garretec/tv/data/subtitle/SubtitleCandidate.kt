/*
 * Holds one subtitle offered by a search, carrying its language, format, flags, popularity
 * figures, release details and the ids and link used to fetch it.
 */
package com.garretec.tv.data.subtitle

/**
 * Only the first four values are required; every other field has a default.
 */
data class SubtitleCandidate(
    val id: String,
    val fileName: String,
    val language: String,
    val format: SubtitleFormat,
    val isHearingImpaired: Boolean = false,
    val isMachineTranslated: Boolean = false,
    val downloadCount: Int = 0,
    val rating: Float = 0f,
    val uploadTime: Long? = null,
    val comment: String? = null,
    val source: String? = null,
    val edition: String? = null,
    val releaseGroup: String? = null,
    val fps: Float? = null,
    val tags: List<String> = emptyList(),
    val downloadUrl: String? = null,
    val subRipId: String? = null,
    val candidateId: String = "",
)
