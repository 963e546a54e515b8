/*
 * Logs ExoPlayer's bandwidth estimate on each measurement callback next to the view model's UI
 * realtime speed, so both figures appear in one NetSpeed log line.
 */
package com.garretec.mobile.ui.player

import androidx.media3.exoplayer.analytics.AnalyticsListener
import timber.log.Timber

/**
 * ExoPlayer 原生码率估计（每次带宽测量回调一次）——用于 NetSpeed 日志对比。
 */
internal class BandwidthAnalyticsListener(
    private val viewModel: PlayerViewModel,
) : AnalyticsListener {
    override fun onBandwidthEstimate(
        eventTime: AnalyticsListener.EventTime,
        totalLoadTimeMs: Int,
        totalBytesLoaded: Long,
        bitrateEstimate: Long,
    ) {
        // Converts bits to bytes per second, so 8,000,000 bps logs as 1,000,000; a zero or
        // negative estimate logs as 0.
        val exoBytesPerSec = if (bitrateEstimate > 0L) bitrateEstimate / 8L else 0L
        Timber.d(
            "[NetSpeed] Bandwidth estimate received: totalLoadTimeMs=%d, totalBytesLoaded=%d, bitrateEstimate=%d bps, estimatedBytesPerSec=%d, uiRealtimeBytesPerSec=%d",
            totalLoadTimeMs, totalBytesLoaded, bitrateEstimate, exoBytesPerSec,
            viewModel.realtimeBytesPerSec.value,
        )
    }
}
