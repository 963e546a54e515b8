/*
 * Adapts a GuangYa account to the CloudDriveProvider contract, delegating network work to
 * GuangYaPanRepository. listFiles reads the root folder id from the source's JSON credentials,
 * pulls pages of GuangYaFileItem, and maps each one to a CloudDriveFile whose playMeta carries the
 * bizId. buildPlaybackUri copies that bizId into the playback URI, where
 * GuangYaCloudDriveStreamResolver reads it back to fetch a stream. Capability lookups turn
 * repository failures into a disabled capability rather than an error.
 */
package com.garretec.tv.data.cloud.guangya

import timber.log.Timber
import app.resources.StringResources
import com.google.gson.Gson
import com.garretec.tv.data.cloud.CloudDriveCapability
import com.garretec.tv.data.cloud.CloudDriveDescriptor
import com.garretec.tv.data.cloud.CloudDriveFile
import com.garretec.tv.data.cloud.CloudDriveProvider
import com.garretec.tv.data.cloud.CloudDriveType
import com.garretec.tv.data.cloud.CloudDriveUri
import com.garretec.tv.data.database.entity.MediaSourceEntity
import com.garretec.tv.data.network.guangya.dto.GuangYaCredentials
import com.garretec.tv.data.network.guangya.dto.GuangYaFileItem
import com.garretec.tv.data.repository.GuangYaPanRepository

class GuangYaCloudDriveProvider(
    private val repository: GuangYaPanRepository
) : CloudDriveProvider {
    /**
     * Used only to decode source.credentials into GuangYaCredentials.
     */
    private val gson = Gson()

    override val descriptor: CloudDriveDescriptor = CloudDriveDescriptor(
        type = CloudDriveType.GUANGYA,
        labelRes = StringResources.add_source_guangyapan,
        iconAsset = "file:///android_asset/icons/guangyapan_colored.svg",
        routeName = "guangyapan",
        membershipFeatureType = "GUANGYAPAN"
    )

    /**
     * Ignores the source and asks the repository to check the connection it already holds.
     */
    override suspend fun validate(source: MediaSourceEntity): Boolean {
        return repository.validateConnection()
    }

    /**
     * Never returns Result.failure: a failed user-info call becomes canList and canPlay false,
     * with the error message as the reason. forceRefresh is not used.
     */
    override suspend fun getCapability(source: MediaSourceEntity, forceRefresh: Boolean): Result<CloudDriveCapability> {
        return repository.getUserInfo().fold(
            onSuccess = { response ->
                Result.success(
                    CloudDriveCapability(
                        canList = true,
                        canPlay = true,
                        raw = mapOf(
                            "provider" to "guangya",
                            "vipStatus" to (response.data?.vipStatus?.toString() ?: "")
                        )
                    )
                )
            },
            onFailure = { throwable ->
                Result.success(
                    CloudDriveCapability(
                        canList = false,
                        canPlay = false,
                        reason = throwable.message,
                        raw = mapOf("provider" to "guangya")
                    )
                )
            }
        )
    }

    override suspend fun listFiles(
        source: MediaSourceEntity,
        parentId: String?,
        forceRefresh: Boolean
    ): Result<List<CloudDriveFile>> {
        // Null credentials are parsed as "{}" so that Gson still returns an object.
        val parsedCredentials = runCatching {
            gson.fromJson(source.credentials ?: "{}", GuangYaCredentials::class.java)
        }.getOrElse { throwable ->
            Timber.e(throwable, "[GuangYa][Provider] credentials parse failed sourceId=%s", source.id)
            // Non-local return from listFiles, because getOrElse is inline.
            return Result.failure(throwable)
        }
        // A blank or "/" parentId means the root, so it falls back to rootFileId, and a blank
        // rootFileId gives null.
        val targetParentId = parentId
            ?.takeIf { it.isNotBlank() && it != "/" }
            ?: parsedCredentials.rootFileId.takeIf { it.isNotBlank() }

        val aggregated = mutableListOf<CloudDriveFile>()
        val pageSize = 100
        Timber.i("[GuangYa][Provider] listFiles start sourceId=%s parentId=%s", source.id, targetParentId)
        // Pages until an empty page, the reported total or the page cap is reached
        for (page in 0 until MAX_PAGES) {
            val pageResult = repository.getFileList(targetParentId, page, pageSize)
            pageResult.onFailure {
                Timber.e(it, "[GuangYa][Provider] listFiles failed sourceId=%s parentId=%s page=%d", source.id, targetParentId, page)
                return Result.failure(it)
            }
            // A success with null data ends paging and keeps the items gathered so far.
            val response = pageResult.getOrNull()?.data ?: break
            val files = response.list
            aggregated += files.map { item -> item.toCloudDriveFile() }
            Timber.d("[GuangYa][Provider] listFiles page sourceId=%s parentId=%s page=%d count=%d", source.id, targetParentId, page, files.size)
            // Example: with pageSize 100 and total 250, pages 0, 1 and 2 load, and then 300 >= 250
            // stops the loop.
            if (files.isEmpty() || ((page + 1) * pageSize) >= response.total) break
        }
        Timber.i("[GuangYa][Provider] listFiles done sourceId=%s parentId=%s total=%d", source.id, targetParentId, aggregated.size)
        return Result.success(aggregated)
    }

    /**
     * Only a non-blank bizId is carried into the URI, because it is the only extra parameter the
     * resolver reads.
     */
    override fun buildPlaybackUri(sourceId: String, file: CloudDriveFile): String {
        val params = buildMap {
            file.playMeta["bizId"]?.takeIf { it.isNotBlank() }?.let { put("bizId", it) }
        }
        return CloudDriveUri.build(
            type = CloudDriveType.GUANGYA,
            fileId = file.fileId,
            sourceId = sourceId,
            name = file.name,
            extraParams = params
        ).toString()
    }

    /**
     * The fileId doubles as the path. A resType of 2 marks a directory, and ctime is multiplied by
     * 1000 to give lastModified.
     */
    private fun GuangYaFileItem.toCloudDriveFile(): CloudDriveFile {
        return CloudDriveFile(
            provider = CloudDriveType.GUANGYA,
            path = fileId,
            parentId = parentId,
            name = fileName,
            fileId = fileId,
            isDirectory = resType == 2,
            size = fileSize,
            lastModified = ctime * 1000L,
            thumbnailUrl = thumbnail,
            playMeta = buildMap {
                // Optional string fields are stored only when non-blank, so consumers can treat a
                // missing key as absent.
                bizId?.takeIf { it.isNotBlank() }?.let { put("bizId", it) }
                ext?.takeIf { it.isNotBlank() }?.let { put("ext", it) }
                mineType?.takeIf { it.isNotBlank() }?.let { put("mineType", it) }
                put("fileType", fileType.toString())
                put("resType", resType.toString())
            }
        )
    }

    private companion object {
        /**
         * Caps listFiles at 1000 pages, or 100,000 items at 100 per page, if the server's total
         * never ends the loop.
         */
        const val MAX_PAGES = 1000
    }
}
