/*
 * Serializable record tying a local path and source ID to two timestamps; construction rejects
 * invalid values.
 */
package com.garretec.tv.data.network.smb

import kotlinx.serialization.Serializable

@Serializable
data class TimestampUpdate(
    val localPath: String,
    val sourceId: String,
    val lastScanned: Long,
    val remoteLastModified: Long
) {
    /**
     * Each require throws IllegalArgumentException on failure; zero timestamps pass.
     */
    init {
        require(localPath.isNotBlank()) { "Local path cannot be blank" }
        require(sourceId.isNotBlank()) { "Source ID cannot be blank" }
        require(lastScanned >= 0) { "Last scanned timestamp cannot be negative" }
        require(remoteLastModified >= 0) { "Remote last modified timestamp cannot be negative" }
    }
}
