package com.garretec.mobile.domain.detail.version

import com.garretec.mobile.data.emby.EmbyMediaIdParser

/**
 * Extra playback context: an optional explicit version key, the selected Emby mediaSourceId
 * (parsed from the media id when not given) and a one-shot start position.
 */
class PlaybackVersionRequest(
    val mediaId: String,
    versionKey: String? = null,
    mediaSourceId: String? = null,
    startPositionMs: Long? = null,
    startFromBeginning: Boolean = false,
) {
    private val explicitVersionKey = versionKey

    var versionKey: String = versionKey ?: mediaId
        private set
    val mediaSourceId: String? = mediaSourceId ?: EmbyMediaIdParser.parse(mediaId)?.mediaSourceId
    /**
     * startFromBeginning wins over startPositionMs; negative positions clamp to 0.
     */
    private var pendingStart: Long? = when {
        startFromBeginning -> 0L
        startPositionMs != null -> startPositionMs.coerceAtLeast(0L)
        else -> null
    }

    /**
     * Only rebuilds the key when no explicit key was given; the source id is omitted when it
     * equals the primary one.
     */
    fun resolveEmbyKey(sourceId: String, itemId: String, primarySourceId: String?) {
        if (explicitVersionKey == null && mediaSourceId != null) {
            versionKey = EmbyMediaIdParser.build(
                sourceId,
                itemId,
                mediaSourceId.takeIf { it != primarySourceId },
            )
        }
    }

    /**
     * One-shot: later calls return null.
     */
    fun takeExplicitStart(): Long? = pendingStart.also { pendingStart = null }
}
