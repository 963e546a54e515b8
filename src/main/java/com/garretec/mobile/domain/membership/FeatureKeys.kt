/*
 * Keys passed to FeatureGate.check. Rule lookup compares them to each rule's featureKey by exact
 * string equality, so each value must match the key used by the repository's rules.
 */
package com.garretec.mobile.domain.membership

/**
 * Keys of the features checked by [FeatureGate].
 */
object FeatureKeys {
    const val PLAYBACK_MP4 = "playback_mp4"
    const val PLAYBACK_MKV = "playback_mkv"
    const val PLAYBACK_4K = "playback_4k"
    const val PLAYBACK_DOLBY_VISION = "playback_dolby_vision"
    const val ADVANCED_SUBTITLE = "advanced_subtitle"
    const val ADVANCED_DANMAKU = "advanced_danmaku"
    const val CLOUD_DRIVE_ENHANCE = "cloud_drive_enhance"
    const val PROGRESS_SYNC = "progress_sync"
    const val MULTI_DEVICE = "multi_device"
    const val SOURCE_ADD_LIMIT = "source_add_limit"
}
