/*
 * Says how to start a version: an Emby item with an optional media-source id, or a local path
 * within a source.
 */
package com.garretec.mobile.domain.detail.version

sealed interface PlaybackTarget {
    data class Emby(
        val sourceId: String,
        val itemId: String,
        val mediaSourceId: String?,
    ) : PlaybackTarget

    data class Local(
        val localPath: String,
        val sourceId: String,
    ) : PlaybackTarget
}
