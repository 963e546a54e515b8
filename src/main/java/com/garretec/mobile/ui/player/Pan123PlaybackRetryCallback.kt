/*
 * Holds the file id, URI, optional media source and stream resolver for retrying one playback.
 */
package com.garretec.mobile.ui.player

data class Pan123PlaybackRetryCallback(
    val fileId: String,
    val uri: android.net.Uri,
    val source: com.garretec.tv.data.database.entity.MediaSourceEntity?,
    val resolver: com.garretec.tv.data.cloud.CloudDriveStreamResolver,
)
