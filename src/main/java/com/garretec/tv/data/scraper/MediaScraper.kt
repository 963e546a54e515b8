package com.garretec.tv.data.scraper

import androidx.compose.runtime.internal.StabilityInferred
import com.garretec.tv.data.repository.LocalMediaRepository
import com.garretec.tv.data.scraper.ai.AIScraper
import com.garretec.tv.data.scraper.ai.DeferralContext
import com.garretec.tv.util.FileNameParser
import com.garretec.tv.util.LanguageManager
import java.util.concurrent.CancellationException
import kotlin.Lazy
import kotlinx.coroutines.withTimeoutOrNull
import timber.log.Timber

/**
 * The repository is wrapped in Lazy and read only in the cloud episode lookup, so a file that
 * never needs that lookup never resolves it.
 */
@StabilityInferred(parameters = 1)
class MediaScraper(
    private val repository: Lazy<LocalMediaRepository>,
    private val aiScraper: AIScraper,
    private val reasoningScraper: AIScraper? = null
) {

    /**
     * AI-first media resolution.
     * Sends the file name to the AI for structured title extraction, then searches
     * TMDB with each title candidate, falling back to local parsing when that fails.
     *
     * @param localPath Local file path or cloud drive path of the file
     * @param sourceId Id of the source the file belongs to; may be blank
     */
    suspend fun resolveMedia(localPath: String, sourceId: String): ScrapeResult? {
        val context = ScrapeContext(LanguageManager.tmdbLanguageCode, localPath)
        val fileName = resolveCloudFileName(localPath, sourceId)
        Timber.i("[Reasoning] Processing: $fileName")

        // A blank name means no AI call and no local fallback; the file is marked failed at once.
        if (fileName.isBlank()) {
            Timber.w("[Reasoning] No readable file name for path=$localPath, skipping AI (cloud id only)")
            return markReasoningFailed(localPath, sourceId, "No readable file name (cloud id only)")
        }

        // The limit is strict: a 500-character name is still processed, while 501 characters is
        // rejected.
        if (fileName.length > 500) {
            Timber.w("[Reasoning] Filename too long (${fileName.length} chars), skipping")
            return markReasoningFailed(localPath, sourceId, "Filename too long")
        }

        try {
            // Call AI scraper with raw filename
            val aiStart = System.currentTimeMillis()
            // When a reasoning scraper is supplied it always takes precedence over the default AI
            // scraper.
            val activeAiScraper = reasoningScraper ?: aiScraper
            Timber.i(
                "[Reasoning][Trace] AI start file=%s timeout=%dms scraper=%s",
                fileName, 90000L, activeAiScraper.javaClass.simpleName
            )
            val deferralContext = DeferralContext()
            // Overall budget of the AI stage; a run longer than 90 s counts as a timeout
            val result = withTimeoutOrNull(125000L) {
                activeAiScraper.parseFilename(fileName, deferralContext)
            }
            val aiDuration = System.currentTimeMillis() - aiStart
            // A null result counts as a timeout only when at least 90 s have elapsed. A null that
            // returns sooner goes to the deferral or empty-result checks instead.
            val isDeferred = result == null && aiDuration >= 90000L

            // A non-null result with a blank preferred title is handled as an invalid payload, not
            // a success.
            if (result != null && result.preferredTitle.isNotBlank()) {
                Timber.i("[Reasoning][Trace] AI finished file=%s duration=%dms status=success", fileName, aiDuration)
                Timber.i("[Reasoning] AI result for $fileName: {title_zh=${result.titleZh}, title_en=${result.titleEn}, year=${result.year}, confidence=${result.confidence}, isTvShow=${result.isTvShow}} duration=${aiDuration}ms")

                // Extract season/episode from filename — fall back to DB for cloud sources
                val parsedInfo = if (isCloudDriveUrl(localPath)) {
                    FileNameParser.parseCloud(fileName)
                } else {
                    FileNameParser.parseLocal(localPath)
                }
                // The stored record is looked up only for cloud paths whose file name lacks the
                // season or the episode. Local paths rely on the full path alone.
                val mediaEntity = when {
                    !isCloudDriveUrl(localPath) -> null
                    parsedInfo.season != null && parsedInfo.episode != null -> null
                    else -> {
                        try {
                            val repo = repository.value
                            if (sourceId.isNotBlank()) repo.findMediaBySourceAndPath(localPath, sourceId) else repo.findMediaByPath(localPath)
                        } catch (e: Exception) {
                            // Cancellation is rethrown so that a cancelled scrape is not logged
                            // and downgraded to missing stored metadata.
                            if (e is CancellationException) throw e
                            ScrapeErrorHandler.propagateCancellation(e)
                            Timber.w(
                                e,
                                "[Reasoning][Episode] Failed to load stored episode path='%s' sourceId='%s'; retain filename metadata",
                                localPath, sourceId
                            )
                            null
                        }
                    }
                }

                // Values from the file name win, and each field falls back independently. For
                // example, a parsed season of 2 with no parsed episode, plus a stored episode of
                // 5, gives S2E5.
                val finalSeason = parsedInfo.season ?: mediaEntity?.seasonNumber
                val finalEpisode = parsedInfo.episode ?: mediaEntity?.episodeNumber

                val aiParsedInfo = parsedInfo.copy(
                    title = result.preferredTitle,
                    year = result.year,
                    season = finalSeason,
                    episode = finalEpisode,
                    isTvShow = result.isTvShow
                )
                Timber.i(
                    "[Reasoning][Episode] input=%s file='%s' parsedSeason=%s parsedEpisode=%s dbSeason=%s dbEpisode=%s selectedSeason=%s selectedEpisode=%s",
                    if (isCloudDriveUrl(localPath)) "cloud_filename" else "local_path",
                    fileName,
                    parsedInfo.season,
                    parsedInfo.episode,
                    mediaEntity?.seasonNumber,
                    mediaEntity?.episodeNumber,
                    aiParsedInfo.season,
                    aiParsedInfo.episode
                )

                val tmdbStart = System.currentTimeMillis()
                var aiScrapeResult: ScrapeResult? = null
                var aiContext: WeakMatch? = null
                val aiSearchCandidates = buildTitleCandidates(result)
                // Candidates are tried in the order buildTitleCandidates returns them, and the
                // loop stops at the first title that yields a result.
                for ((testTitle, titleSource) in aiSearchCandidates) {
                    val aiSearchInfo = aiParsedInfo.copy(title = testTitle)
                    Timber.i(
                        "[Reasoning][Trace] TMDB title='%s' lang=%s year=%s isTv=%s season=%s episode=%s",
                        testTitle, titleSource, aiSearchInfo.year, aiSearchInfo.isTvShow, aiSearchInfo.season, aiSearchInfo.episode
                    )
                    val outcome = scrapeWithFallback(aiSearchInfo, context, result.isDocumentary)
                    aiScrapeResult = outcome.scrapeResult
                    // Only the first weak match across all candidates is kept; later weak matches
                    // are ignored.
                    if (aiContext == null) {
                        aiContext = outcome.weakMatch
                    }
                    if (aiScrapeResult != null) break
                }

                // The weak match is resolved only after every title candidate has missed.
                if (aiScrapeResult == null) {
                    aiScrapeResult = resolveWeakMatch(aiContext, context)
                }

                if (aiScrapeResult == null) {
                    val tmdbDuration = System.currentTimeMillis() - tmdbStart
                    Timber.w("[Reasoning][Trace] All titles missed file=%s duration=%dms; local fallback", fileName, tmdbDuration)
                    // Local-only fallback when TMDB misses
                    val localResult = buildLocalFallback(localPath, aiParsedInfo)
                    // If the local fallback also yields nothing, the function returns the failure
                    // mark here.
                    aiScrapeResult = localResult ?: return markReasoningFailed(localPath, sourceId, "TMDB search failed")
                    Timber.i("[Reasoning] Local fallback SUCCESS: $fileName -> {title=${aiScrapeResult.title}}")
                } else {
                    val tmdbDuration = System.currentTimeMillis() - tmdbStart
                    Timber.i("[Reasoning][Trace] TMDB finished file=%s duration=%dms id=%s", fileName, tmdbDuration, aiScrapeResult.tmdbId)
                }

                return aiScrapeResult
            }

            // A deferral recorded by the scraper is honoured only when the AI returned null in
            // under 90 s.
            if (result == null && !isDeferred && deferralContext.wasDeferred) {
                val retryAt = deferralContext.retryAtMs?.toString() ?: "unknown"
                Timber.w(
                    "[Reasoning][Diagnosis] file=%s aiStage=deferred retryAt=%s duration=%dms reason=ai_unavailable",
                    fileName, retryAt, aiDuration
                )
                return markReasoningDeferred(localPath, sourceId, deferralContext.retryAtMs)
            }

            if (isDeferred) {
                Timber.w(
                    "[Reasoning][Diagnosis] file=%s aiStage=timeout duration=%dms reason=model_or_network_slow localBlock=none",
                    fileName, aiDuration
                )
                Timber.w("[Reasoning] AI TIMEOUT after 90000ms for: $fileName")
            } else if (result == null) {
                Timber.w(
                    "[Reasoning][Diagnosis] file=%s aiStage=empty duration=%dms reason=model_returned_empty_or_parse_failed localBlock=none",
                    fileName, aiDuration
                )
            } else {
                Timber.w(
                    "[Reasoning][Diagnosis] file=%s aiStage=invalid duration=%dms reason=model_returned_invalid_payload localBlock=none",
                    fileName, aiDuration
                )
                Timber.w("[Reasoning] AI parse failed or empty result for $fileName duration=${aiDuration}ms")
            }

            // AI scraper failed or timed out -> try local-only fallback before marking the file as failed
            val localResult = buildLocalFallback(localPath, null)
            if (localResult != null) {
                Timber.i("[Reasoning] Local fallback SUCCESS (AI failed): $fileName")
                return localResult
            }

            // Any null result is reported as "Timeout", including a quick empty return that was
            // not deferred. A non-null result with a blank title is reported as "AI parse failed".
            val reason = if (result == null) {
                "Timeout"
            } else {
                "AI parse failed"
            }
            return markReasoningFailed(localPath, sourceId, reason)
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            ScrapeErrorHandler.propagateCancellation(e)
            Timber.e(e, "[Reasoning] EXCEPTION for: $fileName - ${e.javaClass.simpleName}: ${e.message}")

            // Exception -> BUT first try local fallback
            val localResult = buildLocalFallback(localPath, null)
            if (localResult != null) {
                Timber.i("[Reasoning] Local fallback SUCCESS (after exception): $fileName")
                return localResult
            }

            // No local fallback -> mark the file as failed
            val reason = e.message ?: "Unknown error"
            return markReasoningFailed(localPath, sourceId, reason)
        }
    }
}
