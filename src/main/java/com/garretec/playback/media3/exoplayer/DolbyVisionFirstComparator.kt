package com.garretec.playback.media3.exoplayer

import androidx.media3.exoplayer.mediacodec.MediaCodecInfo

// Sort key: Dolby Vision decoders get 0, all others 1, so ascending order puts Dolby Vision first
class DolbyVisionFirstComparator<T> : Comparator<Any> {
    override fun compare(o1: Any, o2: Any): Int {
        // Both arguments are cast, so any element that is not MediaCodecInfo throws ClassCastException.
        val mime1 = (o1 as MediaCodecInfo).mimeType
        val mime2 = (o2 as MediaCodecInfo).mimeType
        val isDv1 = mime1 == "video/dolby-vision"
        val isDv2 = mime2 == "video/dolby-vision"
        return compareValues(if (isDv1) 0 else 1, if (isDv2) 0 else 1)
    }
}
