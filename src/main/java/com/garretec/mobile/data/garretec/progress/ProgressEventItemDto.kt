/*
 * One progress event keyed by localSeq, naming a title by mediaType, tmdbId and nullable season
 * and episode, plus position, flags and device.
 */
package com.garretec.mobile.data.garretec.progress

data class ProgressEventItemDto(
    val localSeq: Long,
    val mediaType: String,
    val tmdbId: Int,
    val season: Int?,
    val episode: Int?,
    val positionMs: Long,
    val durationMs: Long,
    val completed: Boolean,
    val hidden: Boolean,
    val eventAt: Long,
    val title: String?,
    val deviceType: String,
    val deviceName: String,
)
