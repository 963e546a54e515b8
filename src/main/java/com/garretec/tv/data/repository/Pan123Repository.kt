/*
 * Wraps the PAN123 cloud drive API in suspend calls that run on the IO dispatcher, pass each
 * response through Pan123EnvelopeParser.unwrap and return a Kotlin Result. It also stores the
 * bound account as a MediaSourceEntity. Sign-in runs as createOAuthSession, then repeated
 * pollOAuthStatus calls with the returned state. Once a poll reports "completed" with a binding,
 * ensurePan123Source inserts or updates the source row. Credentials are kept as Gson JSON in that
 * row; bindingId ties a row to an account when the JSON is read back. Each Result-returning call
 * rethrows CancellationException, so coroutine cancellation still propagates instead of becoming a
 * failed Result.
 */
package com.garretec.tv.data.repository

import com.google.gson.Gson
import com.garretec.tv.data.cloud.CloudDriveError
import com.garretec.tv.data.cloud.ErrorType
import com.garretec.tv.data.database.entity.MediaSourceEntity
import com.garretec.tv.data.database.entity.SourceType
import com.garretec.tv.data.network.pan123.Pan123GarretecApi
import com.garretec.tv.data.network.pan123.dto.Pan123BindingResponse
import com.garretec.tv.data.network.pan123.dto.Pan123CapabilityData
import com.garretec.tv.data.network.pan123.dto.Pan123Credentials
import com.garretec.tv.data.network.pan123.dto.Pan123FileListResponse
import com.garretec.tv.data.network.pan123.dto.Pan123OAuthSessionRequest
import com.garretec.tv.data.network.pan123.dto.Pan123OAuthSessionResponse
import com.garretec.tv.data.network.pan123.dto.Pan123OAuthStatusResponse
import com.garretec.tv.data.network.pan123.dto.Pan123PlayUrlRequest
import com.garretec.tv.data.network.pan123.dto.Pan123PlaybackUrlResponse
import com.garretec.tv.data.network.pan123.dto.Pan123StatusResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber
import java.time.Instant
import java.time.format.DateTimeParseException
import java.util.UUID
import java.util.concurrent.CancellationException

/**
 * PAN123 cloud drive repository: OAuth sessions, capability checks, file listing,
 * playback URLs, and persistence of the bound MediaSourceEntity.
 */
class Pan123Repository(
    private val api: Pan123GarretecApi,
    private val mediaSourceRepository: MediaSourceRepository
) {

    /**
     * One Gson instance both writes Pan123Credentials into the entity's credentials column and
     * parses them back, so both directions share the same field layout.
     */
    private val gson = Gson()

    /**
     * Persist or update the PAN123 source entity after OAuth polling returns a binding.
     *
     * An existing row is matched by bindingId, so multiple OAuth accounts do not
     * collide. The sourceId comes from the binding when present, otherwise the
     * matching row's id is reused; a new one is generated only when neither exists.
     */
    internal suspend fun ensurePan123Source(binding: Pan123BindingResponse): String {
        val homeRepo = mediaSourceRepository
        // The collection returned by this call is searched for the first entry whose stored
        // credentials carry the same bindingId; null here means a new row is inserted below.
        val existing = homeRepo.deleteMediaSource("PAN123")
            .find { entity -> existingMatchesBinding(entity, binding) }

        // Blank values fall through the chain: with a binding sourceId of "" and a matching row
        // "abc" the result is "abc"; with no matching row it is a random UUID.
        val sourceId = binding.sourceId?.takeIf { it.isNotBlank() }
            ?: existing?.id
            ?: UUID.randomUUID().toString()
        // A blank or missing rootFileId becomes "0", the same value getFileList uses for a blank
        // parent, so listing starts from the same root by default.
        val credentials = Pan123Credentials(
            sourceId = sourceId,
            bindingId = binding.bindingId,
            rootFileId = binding.rootFileId?.takeIf { it.isNotBlank() } ?: "0",
            nickName = binding.nickName ?: "",
            avatar = binding.avatar,
            vipType = binding.vipType
        )

        // The name falls back from sourceName to nickName to a fixed label. Date added, scan time,
        // counts, status and last error are copied from the matched row, so rebinding keeps them;
        // new rows start at zero and the current time.
        val entity = MediaSourceEntity(
            id = sourceId,
            name = binding.sourceName?.takeIf { it.isNotBlank() }
                ?: binding.nickName?.takeIf { it.isNotBlank() }
                ?: "123云盘",
            type = SourceType.PAN123,
            baseUrl = "",
            normalizedPath = "/",
            credentials = gson.toJson(credentials),
            dateAdded = existing?.dateAdded ?: System.currentTimeMillis(),
            lastScanned = existing?.lastScanned,
            itemCount = existing?.itemCount ?: 0,
            scrapedCount = existing?.scrapedCount ?: 0,
            scrapingStatus = existing?.scrapingStatus ?: 0,
            migrationVersion = existing?.migrationVersion ?: 0,
            lastErrorCode = existing?.lastErrorCode ?: 0,
            lastErrorMsg = existing?.lastErrorMsg
        )

        // A matched row is updated in place; otherwise the entity is inserted with startScan =
        // false, so no scan starts right after binding.
        if (existing != null) {
            homeRepo.updateMediaSource(entity)
            Timber.i("[Pan123][Source] updated sourceId=%s", sourceId)
        } else {
            val rowId = homeRepo.saveMediaSource(entity, startScan = false)
            // A negative row id counts as a failed insert and becomes a CloudDriveError, which
            // pollOAuthStatus's runCatching turns into a failed Result.
            if (rowId < 0L) {
                Timber.e("[Pan123][Source] addSource failed, rowId=%s sourceId=%s", rowId, sourceId)
                throw CloudDriveError(
                    errorType = ErrorType.INTERNAL_ERROR,
                    code = -1,
                    message = "Failed to persist PAN123 source (db insert failed)"
                )
            }
            Timber.i("[Scope] Pan123 source created awaiting import choice: sourceId=%s rowId=%s", sourceId, rowId)
        }
        return sourceId
    }

    /**
     * Null credentials are parsed as an empty JSON object. Malformed JSON throws inside
     * runCatching and counts as no match, so such rows are never reused for a binding.
     */
    private fun existingMatchesBinding(source: MediaSourceEntity, binding: Pan123BindingResponse): Boolean {
        val credentials = runCatching {
            gson.fromJson(source.credentials ?: "{}", Pan123Credentials::class.java)
        }.getOrNull() ?: return false
        return credentials.bindingId == binding.bindingId
    }

    suspend fun createOAuthSession(deviceName: String? = null, deviceId: String? = null): Result<Pan123OAuthSessionResponse> =
        withContext(Dispatchers.IO) {
            Timber.i("[Pan123][OAuth] create session deviceName=%s deviceId=%s", deviceName, deviceId)
            // The device type is always sent as "MOBILE", and only the first eight characters of
            // the state are logged.
            runCatching {
                Pan123EnvelopeParser.unwrap(api.createOAuthSession(
                    Pan123OAuthSessionRequest(
                        deviceName = deviceName,
                        deviceId = deviceId,
                        deviceType = "MOBILE"
                    )
                ))
            }.onSuccess { session ->
                Timber.i("[Pan123][OAuth] session created state=%s", session.state.take(8))
            }.onFailure { err ->
                if (err is CancellationException) throw err
            }
        }

    suspend fun getCapability(
        sourceId: String? = null,
        bindingId: String? = null,
        fileId: String? = null,
        forceRefresh: Boolean = false
    ): Result<Pan123CapabilityData> =
        withContext(Dispatchers.IO) {
            Timber.i(
                "[Pan123][Capability] check sourceId=%s bindingId=%s fileId=%s forceRefresh=%s",
                sourceId,
                bindingId?.take(8),
                fileId,
                forceRefresh
            )
            // All four parameters are passed to the API as given, nulls included.
            runCatching {
                Pan123EnvelopeParser.unwrap(api.getCapability(sourceId, bindingId, fileId, forceRefresh))
            }.onFailure { err ->
                if (err is CancellationException) throw err
            }
        }

    suspend fun getFileList(
        sourceId: String,
        bindingId: String,
        parentFileId: String?,
        lastFileId: String?,
        limit: Int = 100,
        forceRefresh: Boolean = false
    ): Result<Pan123FileListResponse> =
        withContext(Dispatchers.IO) {
            // A null or blank parent becomes the root id "0", e.g. "" gives "0"; the normalized
            // value is used both in the request and in the logs.
            val normalizedParentFileId = parentFileId?.takeIf { it.isNotBlank() } ?: "0"
            Timber.i(
                "[Pan123][Files] load sourceId=%s bindingId=%s parentFileId=%s lastFileId=%s limit=%d forceRefresh=%s",
                sourceId,
                bindingId.take(8),
                normalizedParentFileId,
                lastFileId,
                limit,
                forceRefresh
            )
            // The timer starts before the request, so the logged duration covers the network call
            // and the unwrap step.
            val startedAt = System.currentTimeMillis()
            runCatching {
                Pan123EnvelopeParser.unwrap(api.getFiles(sourceId, bindingId, normalizedParentFileId, lastFileId, limit, forceRefresh))
            }.onSuccess { result ->
                val elapsed = System.currentTimeMillis() - startedAt
                Timber.i(
                    "[Pan123][Files] loaded count=%d hasMore=%s fromCache=%s durationMs=%d",
                    result.fileList.size,
                    result.hasMore,
                    result.fromCache,
                    elapsed
                )
            }.onFailure { err ->
                if (err is CancellationException) throw err
                // Unlike the other calls, a failed listing is logged here, with the binding id cut
                // to eight characters.
                Timber.e(err, "[Pan123][Files] failed sourceId=%s bindingId=%s parentFileId=%s", sourceId, bindingId.take(8), normalizedParentFileId)
            }
        }

    suspend fun getPlaybackUrl(
        fileId: String,
        sourceId: String,
        bindingId: String,
        forceRefresh: Boolean = false
    ): Result<Pan123PlaybackUrlResponse> =
        withContext(Dispatchers.IO) {
            Timber.i(
                "[Pan123][PlayUrl] resolve sourceId=%s bindingId=%s fileId=%s forceRefresh=%s",
                sourceId,
                bindingId.take(8),
                fileId,
                forceRefresh
            )
            // fold is used so both branches can log, yet the returned Result has the same shape
            // that runCatching alone would give.
            runCatching {
                Pan123EnvelopeParser.unwrap(api.getPlayUrl(
                    fileId = fileId,
                    req = Pan123PlayUrlRequest(
                        forceRefresh = forceRefresh,
                        sourceId = sourceId,
                        bindingId = bindingId
                    )
                ))
            }.fold(
                onSuccess = { response ->
                    Timber.i("[Pan123][PlayUrl] success fileId=%s expiresIn=%s hasHeaders=%s",
                        fileId, response.expiresIn, response.headers.isNotEmpty())
                    Result.success(response)
                },
                onFailure = { err ->
                    if (err is CancellationException) throw err
                    Timber.e(err, "[Pan123][PlayUrl] failed fileId=%s", fileId)
                    Result.failure(err)
                }
            )
        }

    /**
     * validateConnection relies on this call; it is logged only at debug level because it may be
     * called often.
     */
    suspend fun getStatus(): Result<Pan123StatusResponse> = withContext(Dispatchers.IO) {
        Timber.d("[Pan123][Status] query")
        runCatching {
            Pan123EnvelopeParser.unwrap(api.getStatus())
        }.onFailure { err ->
            if (err is CancellationException) throw err
        }
    }

    /**
     * Parse expires_at ISO 8601 string to epoch milliseconds.
     */
    fun parseExpiresAtToMillis(expiresAt: String?): Long? {
        // Null or blank input returns null without attempting a parse.
        if (expiresAt.isNullOrBlank()) return null
        return try {
            Instant.parse(expiresAt).toEpochMilli()
        } catch (_: DateTimeParseException) {
            null
        }
    }

    suspend fun pollOAuthStatus(state: String): Result<Pan123OAuthStatusResponse> = withContext(Dispatchers.IO) {
        Timber.d("[Pan123][OAuth] poll state=%s", state.take(8))
        runCatching {
            val status = Pan123EnvelopeParser.unwrap(api.getOAuthStatus(state))
            Timber.i("[Pan123][OAuth] poll result status=%s hasBinding=%s", status.status, status.binding != null)
            val binding = status.binding
            // The source is saved only when the status is exactly "completed" and a binding is
            // present. Another poll after completion runs ensurePan123Source again and updates the
            // same row, found by bindingId.
            if (status.status == "completed" && binding != null) {
                // If saving throws, the whole poll becomes a failed Result even though the server
                // reported completion.
                ensurePan123Source(binding)
                Timber.i("[Pan123][OAuth] source persisted bindingId=%s", binding.bindingId)
            }
            status
        }.onFailure { err ->
            if (err is CancellationException) throw err
        }
    }

    /** Read credentials from source entity. */
    fun readCredentials(source: MediaSourceEntity): Pan123Credentials {
        // Null credentials are read as an empty JSON object, as in existingMatchesBinding.
        return runCatching {
            gson.fromJson(source.credentials ?: "{}", Pan123Credentials::class.java)
        }.getOrElse {
            Timber.w(it, "[Pan123][Source] credentials parse failed, fallback to default")
            // On a parse failure only sourceId is set from the entity; every other field takes the
            // Pan123Credentials defaults, so callers get an object instead of an exception.
            Pan123Credentials(sourceId = source.id)
        }
    }

    suspend fun validateConnection(): Boolean = withContext(Dispatchers.IO) {
        try {
            val resp = getStatus().getOrNull()
            // Returns true only when the status call succeeds and reports bound; a failed Result
            // becomes null through getOrNull and so gives false.
            val ok = resp != null && resp.bound
            Timber.i("[Pan123][Validate] bound=%s ok=%s", resp?.bound, ok)
            ok
        } catch (e: Exception) {
            Timber.e(e, "[Pan123][Validate] failed")
            false
        }
    }
}
