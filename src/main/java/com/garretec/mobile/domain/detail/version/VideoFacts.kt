package com.garretec.mobile.domain.detail.version

/**
 * Optional video properties of a media file. Every field may be absent.
 */
data class VideoFacts(
    val width: Int? = null,
    val height: Int? = null,
    val videoRange: String? = null,
    val videoRangeType: String? = null,
    val colorTransfer: String? = null,
    val frameRate: Float? = null,
    val extendedVideoSubType: String? = null,
    val dvProfile: Int? = null,
)
