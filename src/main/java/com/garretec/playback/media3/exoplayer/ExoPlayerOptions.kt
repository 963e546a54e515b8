/*
 * Groups player settings with defaults: decoder preference, debug logging, the upstream data
 * source factory, and buffering thresholds.
 */
package com.garretec.playback.media3.exoplayer

import androidx.media3.common.C
import androidx.media3.datasource.DataSource

/**
 * targetBufferBytes defaults to C.LENGTH_UNSET, Media3's marker for an unset length, not a fixed
 * byte count.
 */
data class ExoPlayerOptions(
    val preferFfmpeg: Boolean = false,
    val enableDebugLogging: Boolean = false,
    val baseDataSourceFactory: DataSource.Factory = androidx.media3.datasource.DefaultHttpDataSource.Factory(),
    val minBufferMs: Int = 5000,
    val maxBufferMs: Int = 30000,
    val bufferForPlaybackMs: Int = 1500,
    val bufferForPlaybackAfterRebufferMs: Int = 2500,
    val targetBufferBytes: Int = C.LENGTH_UNSET,
    val prioritizeTimeOverSize: Boolean = true
) {
    companion object {
        private const val TAG = "ExoPlayerOptions"
    }
}
