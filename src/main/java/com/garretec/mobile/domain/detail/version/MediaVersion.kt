package com.garretec.mobile.domain.detail.version

import com.garretec.mobile.domain.mediabadge.MediaTechInfo
import com.garretec.mobile.domain.playback.HistoryKey

/**
 * One playable version of a title, coming either from a local source or from
 * an Emby server.
 */
data class MediaVersion(

    /** Stable per-version identity. */
    val versionKey: String,

    val origin: Origin,

    /** Id of the source this version comes from. */
    val sourceId: String,

    val sourceDisplayName: String,

    /** What the player actually opens. */
    val playbackTarget: PlaybackTarget,

    /** Optional version label; [label] falls back to fileName. */
    val variantLabel: String? = null,

    val fileName: String,

    val filePath: String,

    val fileSize: Long? = null,

    val durationMs: Long? = null,

    val container: String? = null,

    /** Compact version badges. */
    val videoBadge: String? = null,
    val hdrBadge: String? = null,

    val audioBadge: String? = null,

    val videoCodec: String? = null,
    val audioCodec: String? = null,

    /** Human-readable media category label. */
    val sourceType: String,

    /** Null means the version is healthy. */
    val notice: Notice? = null,

    val progress: VersionProgress? = null,

    val videoFacts: VideoFacts? = null,

    val techInfo: MediaTechInfo? = null,

    /** File modification time (epoch ms). */
    val fileModifiedAt: Long? = null,
) {
    /**
     * Progress key: the local path for local targets, otherwise versionKey.
     * The source id is only part of the key for LOCAL versions.
     */
    val historyKey: HistoryKey
        get() = HistoryKey(
            (playbackTarget as? PlaybackTarget.Local)?.localPath ?: versionKey,
            if (origin == Origin.LOCAL) sourceId else "",
        )

    /**
     * A blank or whitespace-only variantLabel also falls back to fileName, so "  " shows the file
     * name and never an empty label.
     */
    val label: String get() = variantLabel?.takeIf { it.isNotBlank() } ?: fileName

    /**
     * Only LOCAL puts sourceId into historyKey. Two EMBY versions with the same versionKey
     * therefore share one progress entry, whichever source they come from.
     */
    enum class Origin { LOCAL, EMBY }

    /**
     * There is no healthy constant; a healthy version carries a null notice.
     */
    enum class Notice {
        NEEDS_RELOGIN,

        SOURCE_DISABLED,
    }
}
