/*
 * Contract for a per-drive resolver that turns a cloud drive URI into a playback URL, with caching
 * cleared wholesale or per file id.
 */
package com.garretec.tv.data.cloud

import android.net.Uri

import com.garretec.tv.data.database.entity.MediaSourceEntity

interface CloudDriveStreamResolver {

    val type: CloudDriveType

    suspend fun resolve(
        uri: Uri,
        source: MediaSourceEntity?,
        forceRefresh: Boolean = false,
    ): Result<CloudDrivePlaybackUrl>

    fun clearAllCache()

    fun clearCache(fileId: String)
}
