package com.garretec.tv.data.cloud

import android.net.Uri

import com.garretec.tv.data.database.entity.MediaSourceEntity

/**
 * Central registry for CloudDriveStreamResolver instances, looked up
 * by cloud drive URI scheme.
 */
class CloudDriveStreamResolverRegistry(
    private val resolvers: List<CloudDriveStreamResolver>
) {

    private val byType: Map<CloudDriveType, CloudDriveStreamResolver>

    init {
        val duplicateTypes = resolvers.groupBy { it.type }
            .filterValues { it.size > 1 }
            .keys
        require(duplicateTypes.isEmpty()) {
            "Duplicate CloudDriveStreamResolver type registered: $duplicateTypes"
        }
        byType = resolvers.associateBy { it.type }
    }

    fun byType(type: CloudDriveType): CloudDriveStreamResolver? = byType[type]

    /**
     * Look up the resolver for the given URI by its cloud drive scheme.
     */
    fun forUri(uri: Uri): CloudDriveStreamResolver? {
        val type = CloudDriveUri.typeOf(uri) ?: return null
        return byType[type]
    }

    /**
     * Resolve the playback URL for a cloud drive URI.
     */
    suspend fun resolve(uri: Uri, source: MediaSourceEntity?): Result<CloudDrivePlaybackUrl> {
        val resolver = forUri(uri)
            ?: return Result.failure(IllegalArgumentException("No resolver for URI: $uri"))
        return resolver.resolve(uri, source)
    }

    /**
     * Clear all caches across all resolvers.
     */
    fun clearAllCache() {
        resolvers.forEach { it.clearAllCache() }
    }

    /**
     * Clear the cached entry for the URI's file in the resolver of its type.
     */
    fun clearCache(uri: Uri) {
        val fileId = CloudDriveUri.fileIdOf(uri) ?: return
        val type = CloudDriveUri.typeOf(uri) ?: return
        byType[type]?.clearCache(fileId)
    }
}
