/*
 * Value holder for a Dolby Vision flag, an optional profile and level, and a base codec.
 */
package com.garretec.playback.media3.exoplayer

internal data class DolbyVisionInfo(
    val isDolbyVision: Boolean,
    val profile: Int?,
    val level: Int?,
    val baseCodec: String,
)
