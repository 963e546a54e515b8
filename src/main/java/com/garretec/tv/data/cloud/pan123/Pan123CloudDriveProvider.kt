/*
 * Adapts a Pan123 repository to the cloud drive provider contract by turning its DTOs into
 * CloudDriveFile and CloudDriveCapability values. Credentials read from the repository for each
 * source decide which source id, binding id and root folder id go into every request. Listing runs
 * through collectPages, which calls a page loader with a cursor passed as lastFileId. listFiles
 * turns an incomplete outcome into a failed Result, while listFilesWithPartial keeps whatever
 * items were gathered along with the paging state.
 */
package com.garretec.tv.data.cloud.pan123

import com.garretec.tv.data.cloud.CloudDriveCapability
import com.garretec.tv.data.cloud.CloudDriveDescriptor
import com.garretec.tv.data.cloud.CloudDriveError
import com.garretec.tv.data.cloud.CloudDriveFile
import com.garretec.tv.data.cloud.CloudDriveProvider
import com.garretec.tv.data.cloud.CloudDriveType
import com.garretec.tv.data.cloud.CloudDriveUri
import com.garretec.tv.data.cloud.ErrorType
import com.garretec.tv.data.cloud.SetupGuide
import com.garretec.tv.data.database.entity.MediaSourceEntity
import com.garretec.tv.data.network.pan123.dto.Pan123CapabilityData
import com.garretec.tv.data.network.pan123.dto.Pan123FileItem
import com.garretec.tv.data.repository.Pan123Repository
import java.time.Instant
import java.time.format.DateTimeParseException
import app.resources.StringResources
import timber.log.Timber

/**
 * Page cap handed to collectPages for one folder listing; the page size below is sent to the
 * repository as the per-request limit.
 */
private const val LIST_MAX_PAGES = 1000
private const val LIST_PAGE_LIMIT = 100

class Pan123CloudDriveProvider(
    private val repository: Pan123Repository,
) : CloudDriveProvider {
    override val descriptor = CloudDriveDescriptor(
        type = CloudDriveType.PAN123,
        labelRes = StringResources.add_source_pan123,
        iconAsset = "file:///android_asset/icons/pan123_colored.svg",
        routeName = "pan123",
        membershipFeatureType = "PAN123",
    )

    override suspend fun getCapability(
        source: MediaSourceEntity,
        forceRefresh: Boolean,
    ): Result<CloudDriveCapability> {
        val credentials = repository.readCredentials(source)
        // A non-blank credential sourceId takes precedence over the entity id, and a blank binding
        // id is sent as null rather than as an empty string.
        val effectiveSourceId = credentials.sourceId.ifBlank { source.id }
        val effectiveBindingId = credentials.bindingId.ifBlank { null }
        return repository.getCapability(
            effectiveSourceId,
            effectiveBindingId,
            null,
            forceRefresh,
        ).map { dto -> toCloudDriveCapability(dto) }
    }

    override suspend fun listFiles(
        source: MediaSourceEntity,
        parentId: String?,
        forceRefresh: Boolean,
    ): Result<List<CloudDriveFile>> {
        val outcome = listFilesWithPartial(
            source = source,
            parentId = parentId,
            forceRefresh = forceRefresh,
        )
        // All-or-nothing: when paging stops early, the items already loaded are dropped and only
        // the error is returned.
        return if (outcome.complete) {
            Result.success(outcome.items)
        } else {
            val cause = outcome.failure
            Result.failure(
                if (cause == null) {
                    CloudDriveError(
                        errorType = ErrorType.UPSTREAM_ERROR,
                        code = 50200,
                        message = "Pan123 listFiles failed without error parentFileId=$parentId",
                    )
                } else if (cause is IllegalStateException) {
                    CloudDriveError(
                        errorType = ErrorType.UPSTREAM_ERROR,
                        code = 50200,
                        message = "Pan123 ${cause.message} parentFileId=${parentId ?: "root"}",
                    )
                } else {
                    cause
                },
            )
        }
    }

    /**
     * Unlike listFiles, this keeps the partial items together with pagesLoaded and resumeCursor. A
     * caller can therefore show or resume a listing that failed midway.
     */
    internal suspend fun listFilesWithPartial(
        source: MediaSourceEntity,
        parentId: String?,
        forceRefresh: Boolean,
    ): PagedListingOutcome<CloudDriveFile> {
        val credentials = repository.readCredentials(source)
        val effectiveBindingId = credentials.bindingId
        // A missing binding returns before any request is made, as a NOT_BOUND error with code
        // 40102 and zero pages loaded.
        if (effectiveBindingId.isBlank()) {
            return PagedListingOutcome(
                items = emptyList(),
                complete = false,
                failure = CloudDriveError(
                    errorType = ErrorType.NOT_BOUND,
                    code = 40102,
                    message = "Pan123 bindingId missing for sourceId=${source.id}",
                ),
                resumeCursor = null,
                pagesLoaded = 0,
            )
        }
        val effectiveSourceId = credentials.sourceId.ifBlank { source.id }
        // The parent is a non-blank parentId if given, otherwise the credential rootFileId,
        // otherwise "0". For example, parentId "" with a blank rootFileId lists folder "0".
        val effectiveParentFileId = parentId?.takeIf { it.isNotBlank() }
            ?: credentials.rootFileId.ifBlank { "0" }
        // The loader receives a null cursor for the first page and the previous page's lastFileId
        // after that. Each item falls back to the requested folder as its parent when it carries
        // none.
        val outcome = collectPages<CloudDriveFile>(
            { lastFileId ->
                repository.getFileList(
                    sourceId = effectiveSourceId,
                    bindingId = effectiveBindingId,
                    parentFileId = effectiveParentFileId,
                    lastFileId = lastFileId,
                    limit = LIST_PAGE_LIMIT,
                    // Force refresh applies to the first page only.
                    forceRefresh = forceRefresh && lastFileId == null,
                ).map { dto ->
                    ListingPage(
                        items = dto.fileList.map { it.toCloudDriveFile(effectiveParentFileId) },
                        hasMore = dto.hasMore,
                        nextCursor = dto.lastFileId,
                    )
                }
            },
            LIST_MAX_PAGES,
        )
        if (outcome.complete) {
            // Only the first 8 characters of the binding id are written to the logs, on both the
            // success and the failure path.
            Timber.i(
                "[Pan123][Provider] listFiles done sourceId=%s bindingId=%s parentFileId=%s total=%d pages=%d",
                effectiveSourceId,
                effectiveBindingId.take(8),
                effectiveParentFileId,
                outcome.items.size,
                outcome.pagesLoaded,
            )
        } else {
            Timber.e(
                outcome.failure,
                "[Pan123][Provider] listFiles incomplete sourceId=%s bindingId=%s parentFileId=%s pagesLoaded=%d keptItems=%d resumeCursor=%s",
                effectiveSourceId,
                effectiveBindingId.take(8),
                effectiveParentFileId,
                outcome.pagesLoaded,
                outcome.items.size,
                outcome.resumeCursor,
            )
        }
        return outcome
    }

    /**
     * The URI carries the file id, source id and name. A player can then identify the file from
     * the URI alone, without the listing.
     */
    override fun buildPlaybackUri(
        sourceId: String,
        file: CloudDriveFile,
    ): String {
        return CloudDriveUri.build(
            type = CloudDriveType.PAN123,
            fileId = file.fileId,
            sourceId = sourceId,
            name = file.name,
        ).toString()
    }

    /**
     * The source argument is not used; the result depends only on the repository's connection
     * check.
     */
    override suspend fun validate(source: MediaSourceEntity): Boolean {
        return repository.validateConnection()
    }

    private fun toCloudDriveCapability(dto: Pan123CapabilityData): CloudDriveCapability {
        return CloudDriveCapability(
            canList = dto.canList,
            canPlay = dto.canPlay,
            reason = dto.reason,
            setupGuide = dto.setupGuide?.run {
                SetupGuide(
                    title = title,
                    steps = steps,
                    helpUrl = helpUrl,
                )
            },
            raw = buildMap {
                // Numeric DTO fields are stored as strings, while the root directory id and name
                // are added only when they are non-null.
                put("vipType", dto.vipType.toString())
                put("quotaTotal", dto.quotaTotal.toString())
                put("quotaRemaining", dto.quotaRemaining.toString())
                dto.rootDirectoryId?.let { put("rootDirectoryId", it) }
                dto.rootDirectoryName?.let { put("rootDirectoryName", it) }
            },
        )
    }

    private fun Pan123FileItem.toCloudDriveFile(
        requestParentId: String,
    ): CloudDriveFile {
        // A blank or unparseable updateTime falls back to createTime; if both fail, lastModified
        // is 0.
        val updateMillis = parseIsoToMillis(updateTime)
            ?: parseIsoToMillis(createTime)
            ?: 0L
        return CloudDriveFile(
            provider = CloudDriveType.PAN123,
            fileId = fileId,
            parentId = parentId?.takeIf { it.isNotBlank() } ?: requestParentId,
            name = fileName,
            path = fileName,
            isDirectory = isDirectory(),
            size = size,
            lastModified = updateMillis,
            thumbnailUrl = thumbnail,
            playMeta = buildMap {
                etag?.let { put("etag", it) }
                put("category", category.toString())
                put("s3KeyFlag", s3KeyFlag.toString())
            },
        )
    }

    /**
     * Instant.parse only accepts an instant with a zone designator, such as a trailing Z. A local
     * date-time without an offset therefore throws, and the method returns null.
     */
    private fun parseIsoToMillis(iso: String?): Long? {
        if (iso.isNullOrBlank()) return null
        return try {
            Instant.parse(iso).toEpochMilli()
        } catch (_: DateTimeParseException) {
            null
        }
    }
}
