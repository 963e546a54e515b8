/*
 * Adapts the Baidu pan repository to the shared cloud-drive provider contract. Stored JSON
 * credentials pick the root directory. The repository is then paged until a short page arrives,
 * and each BaiduFile is converted into a CloudDriveFile. Capability is derived from the user-info
 * call. Playback URIs carry the file id, name and path, so a later resolver can find the file.
 */
package com.garretec.tv.data.cloud.baidu

import com.garretec.tv.data.cloud.CloudDriveCapability
import com.garretec.tv.data.cloud.CloudDriveDescriptor
import com.garretec.tv.data.cloud.CloudDriveFile
import com.garretec.tv.data.cloud.CloudDriveProvider
import com.garretec.tv.data.cloud.CloudDriveType
import com.garretec.tv.data.cloud.CloudDriveUri
import com.garretec.tv.data.database.entity.MediaSourceEntity
import com.garretec.tv.data.network.baidu.dto.BaiduCredentials
import com.garretec.tv.data.network.baidu.dto.BaiduFile
import com.garretec.tv.data.repository.BaiduPanRepository
import kotlinx.serialization.json.Json
import app.resources.StringResources
import timber.log.Timber

/**
 * 百度网盘云盘提供者实现。复用 BaiduPanRepository。
 */
class BaiduCloudDriveProvider(
    private val repository: BaiduPanRepository,
) : CloudDriveProvider {
    /**
     * Unknown keys are ignored, so stored credential JSON with extra fields still decodes into
     * BaiduCredentials.
     */
    private val json =
        Json {
            ignoreUnknownKeys = true
        }

    override val descriptor =
        CloudDriveDescriptor(
            type = CloudDriveType.BAIDU,
            labelRes = StringResources.add_source_baidupan,
            iconAsset = "file:///android_asset/icons/baidupan_colored.svg",
            routeName = "baidupan",
            membershipFeatureType = "BAIDUPAN",
        )

    /**
     * Never returns a failure. If getUserInfo fails, the result is still a success, with listing
     * and playback disabled and the exception message as the reason.
     */
    override suspend fun getCapability(
        source: MediaSourceEntity,
        forceRefresh: Boolean,
    ): Result<CloudDriveCapability> =
        repository.getUserInfo().fold(
            onSuccess = { info ->
                Result.success(
                    CloudDriveCapability(
                        canList = true,
                        canPlay = true,
                        raw = mapOf("provider" to "baidu", "vipType" to info.vipType.toString()),
                    ),
                )
            },
            onFailure = { e ->
                Result.success(
                    CloudDriveCapability(
                        canList = false,
                        reason = e.message,
                        canPlay = false,
                        raw = mapOf("provider" to "baidu"),
                    ),
                )
            },
        )

    override suspend fun validate(source: MediaSourceEntity): Boolean = repository.validateConnection()

    override suspend fun listFiles(
        source: MediaSourceEntity,
        parentId: String?,
        forceRefresh: Boolean,
    ): Result<List<CloudDriveFile>> {
        // A source with null credentials is decoded from an empty JSON object instead of being
        // skipped. Any parse error is returned as a failure before any network request is made.
        val credsResult = runCatching {
            json.decodeFromString(BaiduCredentials.serializer(), source.credentials ?: "{}")
        }
        credsResult.exceptionOrNull()?.let { error ->
            Timber.e(error, "[Baidu][Provider] credentials parse failed sourceId=%s", source.id)
            return Result.failure(error)
        }
        val creds = credsResult.getOrThrow()
        val dir =
            when {
                // A null, blank or "/" parentId all mean the root. For example, with rootPath
                // "/Movies" these list "/Movies", and with a blank rootPath they list "/". Any
                // other parentId is used verbatim as a path.
                parentId == null -> creds.rootPath.takeIf { it.isNotBlank() } ?: "/"
                parentId.isBlank() || parentId == "/" -> creds.rootPath.takeIf { it.isNotBlank() } ?: "/"
                else -> parentId
            }

        Timber.i("[Baidu][Provider] listFiles start sourceId=%s dir=%s", source.id, dir)
        val result = mutableListOf<CloudDriveFile>()
        // Offset paging state. start advances by limit after each full page, and pageIndex is only
        // used for logging.
        var start = 0
        var pageIndex = 0
        val limit = 200

        while (true) {
            val pageResult = repository.getFileList(dir = dir, start = start, limit = limit)
            // A failure on any page returns that error, and entries gathered from earlier pages
            // are discarded.
            pageResult.exceptionOrNull()?.let { error ->
                Timber.e(error, "[Baidu][Provider] listFiles failed sourceId=%s dir=%s start=%d", source.id, dir, start)
                return Result.failure(error)
            }
            val page = pageResult.getOrThrow()
            val mapped = page.list.map(::toCloudDriveFile)
            result.addAll(mapped)
            Timber.d(
                "[Baidu][Provider] listFiles page sourceId=%s dir=%s page=%d count=%d",
                source.id,
                dir,
                pageIndex,
                mapped.size,
            )
            // A page shorter than limit ends the loop. For example, 450 entries take requests at
            // start 0, 200 and 400 (200, 200 and 50 items). Exactly 400 entries needs a third
            // request that returns 0 items.
            if (page.list.size < limit) break
            start += limit
            pageIndex += 1
        }

        Timber.i("[Baidu][Provider] listFiles done sourceId=%s dir=%s total=%d", source.id, dir, result.size)
        return Result.success(result)
    }

    /**
     * The path travels as an extra URI parameter next to the fsId-based fileId and the name.
     */
    override fun buildPlaybackUri(
        sourceId: String,
        file: CloudDriveFile,
    ): String =
        CloudDriveUri
            .build(
                type = CloudDriveType.BAIDU,
                fileId = file.fileId,
                sourceId = sourceId,
                name = file.name,
                extraParams = mapOf("path" to file.path),
            ).toString()

    /**
     * parentId is the path before its last '/', so "/Movies/a.mp4" gives "/Movies", while "/a.mp4"
     * gives an empty prefix and therefore null.
     */
    private fun toCloudDriveFile(file: BaiduFile): CloudDriveFile =
        CloudDriveFile(
            provider = CloudDriveType.BAIDU,
            fileId = file.fsId.toString(),
            parentId = file.path.substringBeforeLast('/', "").ifBlank { null },
            name = file.serverFilename,
            path = file.path,
            isDirectory = file.isdir == 1,
            size = file.size,
            lastModified = file.serverMtime * 1000L,
            thumbnailUrl = file.thumbs?.url1 ?: file.thumbs?.url2 ?: file.thumbs?.url3 ?: file.thumbs?.icon,
            playMeta =
                buildMap {
                    put("fsId", file.fsId.toString())
                    put("category", file.category.toString())
                    // md5 is only stored when it is present and non-blank, so readers must treat
                    // the key as optional.
                    file.md5?.takeIf { it.isNotBlank() }?.let { put("md5", it) }
                },
        )
}
