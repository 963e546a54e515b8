/*
 * Contract for one cloud drive backend: check a media source, fetch its capability and file
 * listings as Result values, and build a playback URI string for a file.
 */
package com.garretec.tv.data.cloud

import com.garretec.tv.data.database.entity.MediaSourceEntity

interface CloudDriveProvider {

    val descriptor: CloudDriveDescriptor

    suspend fun validate(source: MediaSourceEntity): Boolean

    suspend fun getCapability(
        source: MediaSourceEntity,
        forceRefresh: Boolean = false,
    ): Result<CloudDriveCapability>

    suspend fun listFiles(
        source: MediaSourceEntity,
        parentId: String?,
        forceRefresh: Boolean,
    ): Result<List<CloudDriveFile>>

    /**
     * Not suspending, and takes only the source id rather than the source entity.
     */
    fun buildPlaybackUri(sourceId: String, file: CloudDriveFile): String
}
