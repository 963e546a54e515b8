/*
 * Runs the hash-based first matching layer for one media item. It builds a file source for the
 * media, checks that a WebDAV server honours Range requests, computes the file hash on the IO
 * dispatcher and passes it to HashMatchLookup.findByHash, which picks a candidate by language
 * order, then rating, then download count. Each outcome is logged through AnalyticsLogger under
 * the same selectionId and media id and mapped to one MatchResult2 state. Cancellation is
 * rethrown; any other exception becomes a Failed result.
 */
package com.garretec.tv.data.subtitle

import com.garretec.tv.data.network.smb.SmbConfigResolver
import com.garretec.tv.data.network.smb.SmbConnectionPool
import com.garretec.tv.data.network.webdav.WebDavClientImpl
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Layer 1 matching: hash + OpenSubtitles exact match.
 *
 * Layer 1 flow:
 *   1. Create [PartialFileSource] from [MediaInfo] via [FileSourceCreator]
 *   2. For WebDAV: pre-check Range support via [checkWebDavRangeSupported]
 *   3. Compute the file hash via [computeHashWithTimeout]
 *   4. Query OpenSubtitles via [OpenSubtitlesClient.searchByHash]
 *   5. Select best candidate by language priority
 *   6. Return [MatchResult2.Success] with [MovieHashMatch] or error result
 *
 * All Layer 1 logs are emitted via [AnalyticsLogger].
 */
internal suspend fun SubtitleHashWorker(
    selectionId: String,
    media: MediaInfo,
    webDavClient: WebDavClientImpl,
    smbConnectionPool: SmbConnectionPool,
    smbConfigResolver: SmbConfigResolver,
    openSubtitlesClient: OpenSubtitlesClient,
    preferredLanguages: List<String>,
): MatchResult2 {
    // Taken before any work, so both totalDurationMs values cover source creation, the Range
    // check, hashing and the lookup, not only the hash step.
    val startTime = System.currentTimeMillis()

    // Step 1: Create FileSource from MediaInfo
    return try {
        // The scheme can be null for a URI without one; it is then logged as "unknown".
        val sourceUriScheme = media.uri.scheme
        AnalyticsLogger.logStart(
            selectionId = selectionId,
            step = AnalyticsLogger.LogStep.HASH_CALCULATION_STARTED,
            layer = AnalyticsLogger.LogLayer.LAYER1,
            mediaId = media.id,
            metadata = mapOf(
                "uri_scheme" to (sourceUriScheme ?: "unknown"),
                "is_local_file" to media.isLocalFile.toString(),
                "is_webdav_file" to media.isWebDavFile.toString(),
                "file_size" to media.fileSize.toString(),
            ),
        )

        // Source creation gets the WebDAV client and the SMB pool and resolver, and runs on
        // Dispatchers.IO; a null result means no source could be made for this media.
        val fileSource = withContext(Dispatchers.IO) {
            FileSourceCreator(
                selectionId = selectionId,
                media = media,
                webDavClient = webDavClient,
                smbConnectionPool = smbConnectionPool,
                smbConfigResolver = smbConfigResolver,
            )
        }

        // A missing source is logged as a failure with reason unsupported_uri_scheme, yet the
        // worker returns Searching here rather than Failed.
        if (fileSource == null) {
            AnalyticsLogger.logFailure(
                selectionId = selectionId,
                step = AnalyticsLogger.LogStep.HASH_CALCULATION_STARTED,
                layer = AnalyticsLogger.LogLayer.LAYER1,
                mediaId = media.id,
                reasonCode = "hash_computation_failed",
                metadata = mapOf("reason" to "unsupported_uri_scheme"),
            )
            return MatchResult2.Searching
        }

        // Step 2: WebDAV Range support pre-check
        if (fileSource is WebDavSubtitleSource) {
            // Only WebDAV sources get this check. If the server lacks Range support, layer 1 ends
            // as Cancelled before any hashing and is logged as skipped rather than failed.
            val rangeSupported = withContext(Dispatchers.IO) {
                checkWebDavRangeSupported(fileSource)
            }
            if (!rangeSupported) {
                AnalyticsLogger.logSkipped(
                    selectionId = selectionId,
                    step = AnalyticsLogger.LogStep.HASH_CALCULATION_STARTED,
                    layer = AnalyticsLogger.LogLayer.LAYER1,
                    mediaId = media.id,
                    reasonCode = "hash_webdav_range_not_supported",
                )
                return MatchResult2.Cancelled
            }
        }

        // Step 3: Compute the file hash
        val hashResult = withContext(Dispatchers.IO) {
            // Yields either Success with hash, fileSize and durationMs, or Failed with a
            // reasonCode and message; the lookup below sends the fileSize from this result, not
            // media.fileSize.
            computeHashWithTimeout(
                selectionId = selectionId,
                mediaId = media.id,
                fileSource = fileSource,
            )
        }

        when (hashResult) {
            is HashComputeResult.Success -> {
                // This is the hashing time alone, kept apart from the total duration reported in
                // MatchResult2.Success.
                val hashDurationMs = hashResult.durationMs
                AnalyticsLogger.logSuccess(
                    selectionId = selectionId,
                    step = AnalyticsLogger.LogStep.HASH_CALCULATION_COMPLETED,
                    layer = AnalyticsLogger.LogLayer.LAYER1,
                    mediaId = media.id,
                    durationMs = hashDurationMs,
                    metadata = mapOf(
                        "hash" to hashResult.hash,
                        "file_size" to hashResult.fileSize.toString(),
                    ),
                )

                // Step 4: Query OpenSubtitles via searchByHash
                val searchResult = HashMatchLookup.findByHash(
                    selectionId = selectionId,
                    hash = hashResult.hash,
                    fileSize = hashResult.fileSize,
                    openSubtitlesClient = openSubtitlesClient,
                    preferredLanguages = preferredLanguages,
                )

                // Three lookup outcomes: a found candidate becomes Success, an empty result
                // becomes NotFound, and an error, including the lookup's own 5 s timeout, becomes
                // Failed.
                when (searchResult) {
                    is SingleSearchResult.SingleSearchFound -> {
                        val matchedCandidate = searchResult.candidate
                        // The match is marked EXACT because it comes from the file hash lookup.
                        val movieHashMatch = MovieHashMatch(
                            hash = hashResult.hash,
                            candidate = matchedCandidate,
                            matchQuality = MovieHashMatch.MatchQuality.EXACT,
                        )

                        // Records which candidate won, with its id, language and format, so the
                        // language-priority choice can be checked in the logs.
                        AnalyticsLogger.logSuccess(
                            selectionId = selectionId,
                            step = AnalyticsLogger.LogStep.HASH_MATCH_FOUND,
                            layer = AnalyticsLogger.LogLayer.LAYER1,
                            mediaId = media.id,
                            metadata = mapOf(
                                "hash" to hashResult.hash,
                                "candidate_id" to matchedCandidate.candidateId,
                                "language" to matchedCandidate.language,
                                "format" to matchedCandidate.format.value,
                            ),
                        )

                        // Measured from startTime, so a 300 ms hash inside a 1200 ms run reports
                        // 1200 ms here.
                        val totalDurationMs = System.currentTimeMillis() - startTime
                        MatchResult2.Success(
                            matchedCandidate = movieHashMatch,
                            durationMs = totalDurationMs,
                        )
                    }
                    SingleSearchResult.SingleSearchIdle -> {
                        // An empty lookup is logged as skipped with search_no_results, not as a
                        // failure, and ends layer 1 as NotFound.
                        AnalyticsLogger.logSkipped(
                            selectionId = selectionId,
                            step = AnalyticsLogger.LogStep.HASH_MATCH_FAILED,
                            layer = AnalyticsLogger.LogLayer.LAYER1,
                            mediaId = media.id,
                            reasonCode = "search_no_results",
                            metadata = mapOf("hash" to hashResult.hash),
                        )
                        MatchResult2.NotFound
                    }
                    is SingleSearchResult.SingleSearchError -> {
                        AnalyticsLogger.logFailure(
                            selectionId = selectionId,
                            step = AnalyticsLogger.LogStep.HASH_MATCH_FAILED,
                            layer = AnalyticsLogger.LogLayer.LAYER1,
                            mediaId = media.id,
                            reasonCode = "search_opensubtitles_error",
                            metadata = mapOf(
                                "hash" to hashResult.hash,
                                "error" to searchResult.error,
                            ),
                        )
                        // The reason code matches the logged one, and the lookup's error text is
                        // passed on as the message.
                        MatchResult2.Failed("search_opensubtitles_error", searchResult.error)
                    }
                }
            }

            is HashComputeResult.Failed -> {
                // Hash failures are logged under HASH_CALCULATION_COMPLETED with the reason code
                // from the hash step. For example, "hash_webdav_timeout" then maps to Pending,
                // while any unlisted code is carried into Failed unchanged.
                AnalyticsLogger.logFailure(
                    selectionId = selectionId,
                    step = AnalyticsLogger.LogStep.HASH_CALCULATION_COMPLETED,
                    layer = AnalyticsLogger.LogLayer.LAYER1,
                    mediaId = media.id,
                    reasonCode = hashResult.reasonCode,
                    metadata = mapOf("message" to hashResult.message),
                )
                // Map WebDAV fallback reasons to CANCELLED and a WebDAV timeout to PENDING
                when (hashResult.reasonCode) {
                    "hash_webdav_range_not_supported",
                    "hash_webdav_200_response" ->
                        MatchResult2.Cancelled
                    "hash_webdav_timeout" ->
                        MatchResult2.Pending
                    else ->
                        MatchResult2.Failed(hashResult.reasonCode, hashResult.message)
                }
            }
        }
    } catch (e: CancellationException) {
        // CancellationException is a subclass of Exception, so without this rethrow the catch
        // below would turn coroutine cancellation into a Failed result.
        throw e
    } catch (e: Exception) {
        // This duration covers the work done before the exception, from startTime.
        val totalDurationMs = System.currentTimeMillis() - startTime
        // Any exception other than cancellation from the steps above ends here as
        // hash_computation_failed, whichever step threw it.
        AnalyticsLogger.logFailure(
            selectionId = selectionId,
            step = AnalyticsLogger.LogStep.HASH_CALCULATION_COMPLETED,
            layer = AnalyticsLogger.LogLayer.LAYER1,
            mediaId = media.id,
            reasonCode = "hash_computation_failed",
            durationMs = totalDurationMs,
            metadata = mapOf("error" to (e.message ?: "unknown"), "error_type" to e.javaClass.simpleName),
        )
        // The message falls back to "Unknown error" when the exception carries none, while the log
        // above records "unknown" and the exception class name.
        MatchResult2.Failed(reasonCode = "hash_computation_failed", message = e.message ?: "Unknown error")
    }
}
