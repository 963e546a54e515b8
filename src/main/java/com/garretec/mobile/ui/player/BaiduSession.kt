/*
 * Holds the mutable state of one cloud-drive stream session: the chosen quality and its resolved
 * playback URL, the qualities collected so far, flags for probing, switching and recovery, a
 * rollback snapshot and a map of track choices. Callers read and set most public fields directly.
 * Only the probed flag and the refresh timestamp are changed through methods.
 */
package com.garretec.mobile.ui.player

import android.net.Uri
import androidx.media3.common.MediaItem
import androidx.media3.common.TrackSelectionParameters
import com.garretec.tv.data.cloud.CloudDrivePlaybackUrl
import com.garretec.tv.data.cloud.CloudDriveStreamResolver
import com.garretec.tv.data.database.entity.MediaSourceEntity
import com.garretec.tv.data.network.baidu.BaiduQuality

class BaiduSession(
    val mediaId: String,
    val uri: Uri,
    val source: MediaSourceEntity,
    val resolver: CloudDriveStreamResolver,
    val vipType: Int,
    quality: BaiduQuality,
    playback: CloudDrivePlaybackUrl,
) {
    var quality = quality
    var playback = playback
    /**
     * Keeps insertion order and drops duplicates. It starts with the session's initial quality.
     */
    val available = linkedSetOf(quality)
    var probing = false
    /**
     * Only markProbed changes this, and only to true. Nothing in this class clears it.
     */
    var probed = false
        private set
    var switching = false
    var fallbackAttempted = false
    var recoveryQueued = false
    var pendingTrackRestore = false
    /**
     * This class never assigns it, so it stays null until a caller stores a snapshot.
     */
    var rollback: Rollback? = null
    val trackChoices = mutableMapOf<Int, TrackChoice>()
    /**
     * With zero, isRefreshCooldownElapsed is true at once, because the wall clock is far past
     * 120,000 ms.
     */
    private var lastRefreshAtMillis = 0L

    // Rebuilds the URI with every query parameter except "quality", then appends the requested quality.
    fun withQuality(quality: BaiduQuality): Uri =
        uri.buildUpon()
            .clearQuery()
            .apply {
                // Parameter names come back in first-seen order, and repeated keys keep every
                // value. For example, "a=1&quality=X&a=2" becomes "a=1&a=2&quality=Y", with
                // exactly one quality.
                uri.queryParameterNames.filterNot { it == "quality" }.forEach { key ->
                    uri.getQueryParameters(key).forEach { value -> appendQueryParameter(key, value) }
                }
                appendQueryParameter("quality", quality.name)
            }
            .build()

    /**
     * True once 120,000 ms (2 × 60,000) have passed on the wall clock since markRefreshed.
     */
    fun isRefreshCooldownElapsed(): Boolean =
        System.currentTimeMillis() - lastRefreshAtMillis >= REFRESH_COOLDOWN_MS

    /**
     * Setting the timestamp back to zero makes the next cooldown check pass straight away.
     */
    fun resetRefreshTime() {
        lastRefreshAtMillis = 0L
    }

    fun markRefreshed() {
        lastRefreshAtMillis = System.currentTimeMillis()
    }

    fun markProbed() {
        probed = true
    }

    /**
     * Groups the player item, position, play flag, track parameters, quality and playback URL in
     * one value.
     */
    data class Rollback(
        val item: MediaItem,
        val position: Long,
        val playWhenReady: Boolean,
        val parameters: TrackSelectionParameters,
        val quality: BaiduQuality,
        val playback: CloudDrivePlaybackUrl,
    )

    data class TrackChoice(
        val language: String?,
        val label: String?,
        val mimeType: String?,
        val ordinal: Int,
    )

    companion object {
        const val REFRESH_COOLDOWN_MS = 2 * 60_000L
    }
}
