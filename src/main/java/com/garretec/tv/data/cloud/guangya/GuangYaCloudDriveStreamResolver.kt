/*
 * Turns a GuangYa cloud-drive URI, as built by GuangYaCloudDriveProvider.buildPlaybackUri, into a
 * playable stream URL. resolve reads the fileId, the sourceId and an optional bizId from the URI
 * and then calls the repository's resolveStream. The repository result is passed through
 * unchanged, whether it succeeds or fails. The cache methods only write log lines.
 */
package com.garretec.tv.data.cloud.guangya

import timber.log.Timber
import android.net.Uri
import com.garretec.tv.data.cloud.CloudDriveError
import com.garretec.tv.data.cloud.CloudDrivePlaybackUrl
import com.garretec.tv.data.cloud.CloudDriveStreamResolver
import com.garretec.tv.data.cloud.CloudDriveType
import com.garretec.tv.data.cloud.CloudDriveUri
import com.garretec.tv.data.cloud.ErrorType
import com.garretec.tv.data.database.entity.MediaSourceEntity
import com.garretec.tv.data.repository.GuangYaPanRepository

class GuangYaCloudDriveStreamResolver(
    private val repository: GuangYaPanRepository
) : CloudDriveStreamResolver {
    override val type: CloudDriveType = CloudDriveType.GUANGYA

    override suspend fun resolve(
        uri: Uri,
        source: MediaSourceEntity?,
        forceRefresh: Boolean
    ): Result<CloudDrivePlaybackUrl> {
        // A missing fileId or sourceId fails early with the NOT_FOUND error built by missing.
        val fileId = CloudDriveUri.fileIdOf(uri)
            ?: return Result.failure(missing("GuangYa URI missing fileId: $uri"))
        // The URI's sourceId wins over the entity's id. It is used only in log lines, since
        // resolveStream takes just the fileId and the bizId.
        val sourceId = CloudDriveUri.sourceIdOf(uri) ?: source?.id
            ?: return Result.failure(missing("GuangYa URI missing sourceId: $uri"))
        // With no bizId in the URI, an empty string is passed to the repository.
        val bizId = CloudDriveUri.queryParam(uri, "bizId").orEmpty()
        Timber.i("[GuangYa][Resolver] resolve start sourceId=%s fileId=%s hasBizId=%s forceRefresh=%s", sourceId, fileId, bizId.isNotBlank(), forceRefresh)
        return repository.resolveStream(fileId, bizId).fold(
            onSuccess = { streamUrl ->
                Timber.i("[GuangYa][Resolver] resolve done sourceId=%s fileId=%s", sourceId, fileId)
                Result.success(CloudDrivePlaybackUrl(url = streamUrl))
            },
            onFailure = { throwable ->
                Timber.e(throwable, "[GuangYa][Resolver] resolve failed sourceId=%s fileId=%s", sourceId, fileId)
                Result.failure(throwable)
            }
        )
    }

    /**
     * Only logs, because this class holds no cached URLs of its own.
     */
    override fun clearCache(fileId: String) {
        Timber.i("[GuangYa][Resolver] clearCache requested fileId=%s", fileId)
    }

    override fun clearAllCache() {
        Timber.i("[GuangYa][Resolver] clearAllCache requested")
    }

    private fun missing(message: String): CloudDriveError {
        return CloudDriveError(
            errorType = ErrorType.NOT_FOUND,
            code = 40400,
            message = message
        )
    }
}
