/*
 * Carries an optional starting version, its sourceEntry flag and preloaded versions, which default
 * to none.
 */
package com.garretec.mobile.domain.detail.version

data class VersionSeed(
    val version: MediaVersion?,
    val tmdbId: Int?,
    val mediaType: String,
    val sourceEntry: Boolean,
    val initialVersions: List<MediaVersion> = emptyList(),
)
