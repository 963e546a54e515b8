/*
 * Reads file size and modification time from disk on the IO dispatcher, then probes the resulting
 * request through the cache. A successful result is written into the UI state only if that version
 * still exists, still plays the same local path and source, and has no conflicting known size.
 * Every outcome, whether applied, dropped or unsuccessful, is logged.
 */
package com.garretec.mobile.ui.detail

import timber.log.Timber
import com.garretec.mobile.data.mediaprobe.MediaProbeCache
import com.garretec.mobile.data.mediaprobe.ProbeRequest
import com.garretec.mobile.data.mediaprobe.ProbeResult
import com.garretec.mobile.domain.detail.version.PlaybackTarget
import com.garretec.mobile.domain.detail.version.versionLogKey
import com.garretec.mobile.ui.detail.models.DetailUiState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import java.io.File

/**
 * Writes probed tech info to [DetailUiState.probedTechInfo] keyed by [versionKey].
 * Drops the result when the version is no longer present, its playback target is not
 * the probed local path and source, or its known file size differs from the probed one.
 */
internal suspend fun DetailViewModel.applyProbeResultCoroutine(
    service: MediaProbeCache,
    versionKey: String,
    request: ProbeRequest,
) {
    val enriched =
        withContext(Dispatchers.IO) {
            val file = File(request.path)
            // Relative paths and anything that is not a regular file are probed with the request
            // unchanged.
            if (!request.path.startsWith("/") || !file.isFile) {
                return@withContext request
            }
            // Values already on the request take priority. A zero from length() or lastModified(),
            // which java.io.File returns when it cannot read the value, becomes null instead.
            request.copy(
                fileSize = request.fileSize ?: file.length().takeIf { it > 0L },
                modifiedAtMillis = request.modifiedAtMillis ?: file.lastModified().takeIf { it > 0L },
            )
        }
    // The checks below compare the version against this enriched request, not the caller's
    // original.
    val result = service.probe(enriched)
    when (result) {
        is ProbeResult.Success -> {
            val versionKeyAtApply = versionKey
            // This flag is set inside the update lambda so the log after it can tell an applied
            // result from a dropped one.
            var accepted = false
            _uiState.update { state ->
                val version = state.versions.firstOrNull { it.versionKey == versionKeyAtApply } ?: return@update state
                val local = version.playbackTarget as? PlaybackTarget.Local ?: return@update state
                if (local.localPath != enriched.path || local.sourceId != enriched.sourceId) return@update state
                // A size of zero or less counts as unknown and never blocks the apply.
                val currentFileSize = version.fileSize?.takeIf { it > 0L }
                val targetFileSize = enriched.fileSize
                // A result is dropped only when both sizes are known and differ. For example, 1000
                // against 2000 drops; 1000 against null applies.
                if (currentFileSize != null && targetFileSize != null && currentFileSize != targetFileSize) {
                    return@update state
                }
                accepted = true
                // Adding the pair to the map replaces any earlier tech info stored under the same
                // version key.
                state.copy(probedTechInfo = state.probedTechInfo + (versionKeyAtApply to result.info))
            }
            if (accepted) {
                Timber.i(
                    "[MediaTechInfo] detail apply version=%s fromCache=%s %s",
                    versionLogKey(versionKey),
                    result.fromCache,
                    result.info.logDescription,
                )
            } else {
                Timber.i(
                    "[MediaTechInfo] detail stale DROP version=%s",
                    versionLogKey(versionKey),
                )
            }
        }
        else ->
            Timber.i(
                "[MediaTechInfo] detail probe result=%s version=%s",
                result::class.java.simpleName,
                versionLogKey(versionKey),
            )
    }
}
