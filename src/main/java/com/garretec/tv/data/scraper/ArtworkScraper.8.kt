package com.garretec.tv.data.scraper

import android.content.Context
import com.garretec.tv.data.cloud.pan123.Pan123ScrapeContext
import com.garretec.tv.data.database.entity.MediaEntity
import com.garretec.tv.data.repository.LocalMediaRepository
import com.garretec.tv.data.scraper.ai.AIParseResult
import com.garretec.tv.util.AdultContentFilter
import com.garretec.tv.util.ApiKeys
import com.garretec.tv.util.CloudTitleChecker
import com.garretec.tv.util.FileNameParser
import com.garretec.tv.util.JunkDetector
import com.garretec.tv.util.LanguageManager
import com.garretec.tv.util.ParsedInfo
import com.garretec.tv.util.TmdbIdParser
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout
import timber.log.Timber
import java.io.File
import kotlin.Lazy

class ArtworkScraper(
    private val context: Context,
    private val episodeLockManager: FolderLockManager,
    private val repository: Lazy<LocalMediaRepository>
) {

    /**
     * Scrapes TMDB metadata for a local or cloud path: reuses DB titles for cloud paths,
     * tries an embedded TMDB id, then folder locks, then a title search with AI title
     * fallbacks, and finally falls back to the parsed file name.
     */
    suspend fun scrapeLocalPath(
        localPath: String,
        sourceId: String? = null
    ): ScrapeResult {
        Timber.w("=== TMDB SCRAPER (AI V1) START ===")
        Timber.w("LocalPath: $localPath")
        Timber.w("API Key available: Yes (${ApiKeys.TMDB.length} chars)")
        // Language is captured once, so every lookup in this scrape uses the same language.
        val snapshot = ScrapeContext(LanguageManager.tmdbLanguageCode, localPath)
        Timber.i("🌐 [Language] Snapshot: ${snapshot.language}")

        // 🔒 成人内容拦截:不匹配 TMDB
        if (AdultContentFilter.isAdultContent(localPath)) {
            val fileName = extractFileName(localPath)
            Timber.w("🚫 [AdultFilter] Skipping scraping for adult content: $fileName")
            return buildAdultSkipMedia(fileName)
        }

        try {
            Timber.w("Raw localPath: $localPath")
            var dbEntry: MediaEntity? = null
            val isCloudPath = isCloudDriveUrl(localPath)
            if (isCloudPath) {
                try {
                    dbEntry = if (sourceId.isNullOrBlank()) {
                        repository.value.findMediaByPath(localPath)
                    } else {
                        repository.value.findMediaBySourceAndPath(localPath, sourceId)
                    }
                    if (dbEntry != null) {
                        Timber.i(
                            "[CloudScrape] Found existing media in DB: title='${dbEntry.title}', year=${dbEntry.year}, mediaType=${dbEntry.mediaType}"
                        )
                    } else {
                        Timber.w(
                            "[CloudScrape] No existing media found in DB for path: $localPath, sourceId=$sourceId"
                        )
                    }
                } catch (e: Exception) {
                    // Catching Exception also catches coroutine cancellation, so
                    // propagateCancellation runs before the DB failure is treated as a missing
                    // entry.
                    e.propagateCancellation()
                    Timber.w(e, "[CloudScrape] Failed to query DB for cloud path")
                    dbEntry = null
                }
            }
            val entryTitleUsable = isCloudPath && titlesMatch(dbEntry?.title, localPath)
            // A pan123 entry with a readable title but no tmdbId still goes through
            // buildFallbackFromDb. Because fallback is then non-null, the DB-title branch below is
            // skipped.
            val shouldPreferPan123CloudFallback = entryTitleUsable
                    && localPath.startsWith("pan123://", ignoreCase = true)
                    && dbEntry?.tmdbId == null
            val fallback = if (isCloudPath && (!entryTitleUsable || shouldPreferPan123CloudFallback)) {
                buildFallbackFromDb(dbEntry, localPath)
            } else {
                null
            }
            // For a cloud path with neither a readable DB title nor a fallback, the scrape returns
            // here without any TMDB or AI call.
            if (isCloudPath && !entryTitleUsable && fallback == null) {
                Timber.w(
                    "[CloudScrape] Skip TMDB scraping because no readable cloud title candidate is available: path=%s, title=%s, sourceId=%s",
                    localPath,
                    dbEntry?.title,
                    sourceId
                )
                return buildCloudFallbackMedia(localPath, dbEntry?.title)
            }

            val info: ParsedInfo
            if (dbEntry != null && entryTitleUsable && fallback == null) {
                Timber.i("[CloudScrape] Using DB title='${dbEntry.title}' instead of path parsing")
                info = ParsedInfo(
                    dbEntry.title,
                    dbEntry.year,
                    dbEntry.seasonNumber,
                    dbEntry.episodeNumber,
                    dbEntry.mediaType == "tv" || dbEntry.mediaType == "episode",
                    dbEntry.videoIdentity,
                    dbEntry.audioIdentity,
                    dbEntry.hdrIdentity
                )
            } else if (fallback != null) {
                Timber.i(
                    "[CloudScrape] Using fallback %s='%s' -> title='%s'",
                    fallback.source,
                    fallback.displayName,
                    fallback.parsedInfo.title
                )
                info = fallback.parsedInfo
            } else {
                info = FileNameParser.parse(localPath)
            }

            // Name used for id extraction, lock candidates and the AI target
            val searchInput = fallback?.searchInput
                ?: (if (isCloudPath) resolveEntityTitle(dbEntry, localPath) else null)
                ?: extractFileName(localPath)

            // Key under which the folder's TMDB id is locked
            val lockKey: String? = if (localPath.startsWith("pan123://", ignoreCase = true) && dbEntry != null) {
                Pan123ScrapeContext.lockKey(
                    Pan123ScrapeContext.read(dbEntry.remoteUrl, dbEntry.sourceId),
                    info
                )
            } else if (!isCloudPath) {
                try {
                    File(localPath).parent
                } catch (e: Exception) {
                    e.propagateCancellation()
                    null
                }
            } else {
                null
            }

            // An id embedded in the path beats both folder locks and search. A folder lock is
            // written only when the id came with its own lock key.
            val embeddedTmdbId = TmdbIdParser.extractTmdbId(localPath, searchInput)
            if (embeddedTmdbId != null) {
                val (tmdbId, embeddedLockKey) = embeddedTmdbId
                Timber.i("🎯 [EmbeddedId] Found TMDB ID $tmdbId in path, using direct lookup")
                val result = lookupByEmbeddedId(tmdbId, info, snapshot)
                if (result != null) {
                    if (embeddedLockKey != null) {
                        episodeLockManager.lockFolder(
                            embeddedLockKey, tmdbId, result.title, result.mediaType, true
                        )
                    }
                    return result
                }
                Timber.w("⚠️ [EmbeddedId] Direct lookup failed for ID $tmdbId, falling through to search")
            }

            if (lockKey != null) {
                val candidates = buildLockCandidates(localPath, searchInput, info)
                // pan123 lookups are never treated as episodic here, whatever the parsed season or
                // episode.
                val isEpisodic = !localPath.startsWith("pan123://", ignoreCase = true)
                        && info.isTvShow
                        && (info.season != null || info.episode != null)
                val lockedTmdbId = episodeLockManager.findLockedTmdbId(lockKey, candidates, isEpisodic)
                if (lockedTmdbId != null) {
                    Timber.i("🎯 [FolderLock] Using locked ID $lockedTmdbId for folder: $lockKey")
                    // A purely numeric title in 1..999 is taken as the episode number
                    val titleNumber = info.title.toIntOrNull()?.takeIf { it in 1..999 }
                    // An episode already parsed wins over the numeric title. For example, title
                    // "12" with no episode gives episode 12, while "2023" is out of range and is
                    // ignored. The match is forced to TV because a lock implies a series folder.
                    val lockedInfo = info.copy(episode = info.episode ?: titleNumber, isTvShow = true)
                    val result = lookupLockedId(lockedTmdbId, lockedInfo, snapshot)
                    if (result != null) {
                        return result
                    }
                    Timber.w("[FolderLock] Lock detail lookup failed, fallback to search: tmdbId=$lockedTmdbId")
                }
            }

            // Junk titles never reach AI on cloud paths. Locally, severe junk stops here too, and
            // milder junk switches the search to the parent folder name.
            val isJunk = JunkDetector.isJunkTitle(info.title)
            if (isJunk) {
                if (isCloudPath) {
                    Timber.w("[CloudScrape] Skip JunkFix for cloud path: $localPath, parsedTitle=${info.title}")
                    return buildCloudFallbackMedia(localPath, info.title)
                }
                if (JunkDetector.isSevereJunkTitle(info.title)) {
                    Timber.w(
                        "[JunkDetector] SEVERE junk, skipping AI: '%s' -> '%s'",
                        searchInput,
                        info.title
                    )
                    return buildFileFallbackMedia(localPath)
                }
            }

            val parentInput = if (isJunk) extractParentFolderName(localPath) else null
            val searchInfo: ParsedInfo = if (isJunk) {
                if (parentInput.isNullOrBlank()) {
                    Timber.w("[JunkFix] No parent input path='%s'; file parsing fallback", localPath)
                    return buildMediaFromFileInfo(info)
                }
                val parentInfo = FileNameParser.parseFolderName(parentInput)
                // Season and episode parsed from the folder win. The file's values fill only the
                // gaps.
                parentInfo.copy(
                    season = parentInfo.season ?: info.season,
                    episode = parentInfo.episode ?: info.episode
                )
            } else {
                info
            }
            Timber.i(
                "[Search] Selected input source=%s title='%s' year=%s isTv=%s season=%s episode=%s",
                if (isJunk) "parent" else "filename",
                searchInfo.title,
                searchInfo.year,
                searchInfo.isTvShow,
                searchInfo.season,
                searchInfo.episode
            )
            val searchOutcome = searchTmdb(searchInfo, snapshot)
            val match = searchOutcome.match
            if (match != null) {
                // A lock is saved only for TV matches or parent-folder searches. A plain movie
                // match from its own file name is never locked.
                saveAcceptedMatch(match, searchInfo, if (!isJunk && !searchInfo.isTvShow) null else lockKey)
                return match
            }
            var weakCandidate = searchOutcome.weakCandidate
            // AI reads the parent folder name when the title was junk, otherwise the same name
            // used for id extraction.
            val aiTarget = parentInput ?: searchInput
            val targetUsable = if (isCloudPath) {
                CloudTitleChecker.isReadable(aiTarget, localPath)
            } else {
                true
            }
            Timber.i(
                "[AI_SCRAPE] Ordinary AI start target='%s' path='%s' usable=%s weakId=%s",
                aiTarget,
                localPath,
                targetUsable,
                weakCandidate?.movie?.id
            )

            val aiResult: AIParseResult? = if (targetUsable) {
                try {
                    withTimeout(60000L) { parseTitleWithAi(aiTarget) }
                } catch (e: TimeoutCancellationException) {
                    Timber.w("[AI_SCRAPE] Ordinary AI timeout after 30s target='%s'", aiTarget)
                    null
                }
            } else {
                null
            }

            if (aiResult != null
                && !aiResult.preferredTitle.isBlank()
                && (!isJunk || aiResult.confidence > 0.4f)
            ) {
                Timber.i(
                    "[AI_SCRAPE] Ordinary AI result zh='%s' en='%s' year=%s isTv=%s isDoc=%s confidence=%.2f",
                    aiResult.titleZh,
                    aiResult.titleEn,
                    aiResult.year,
                    aiResult.isTvShow,
                    aiResult.isDocumentary,
                    aiResult.confidence
                )
                // Candidates are tried in order, and the first match ends the scrape.
                for ((candidateTitle, language) in buildTitleCandidates(aiResult)) {
                    val candidateInfo = searchInfo.copy(
                        title = candidateTitle,
                        year = aiResult.year,
                        isTvShow = aiResult.isTvShow
                    )
                    Timber.i(
                        "[AI_SCRAPE] TMDB title='%s' lang=%s year=%s isTv=%s season=%s episode=%s",
                        candidateTitle,
                        language,
                        candidateInfo.year,
                        candidateInfo.isTvShow,
                        candidateInfo.season,
                        candidateInfo.episode
                    )
                    val outcome = searchTmdbWithAiTitle(candidateInfo, snapshot, aiResult.isDocumentary)
                    val aiMatch = outcome.match
                    if (aiMatch != null) {
                        saveAcceptedMatch(
                            aiMatch,
                            candidateInfo.copy(title = aiResult.preferredTitle),
                            if (!isJunk && !candidateInfo.isTvShow) null else lockKey
                        )
                        return aiMatch
                    }
                    // The first weak candidate is kept. One from the plain search takes priority
                    // over any from the AI titles.
                    if (weakCandidate == null) {
                        weakCandidate = outcome.weakCandidate
                    }
                }
                Timber.w(
                    "[AI_SCRAPE] All AI titles missed target='%s' weakId=%s",
                    aiTarget,
                    weakCandidate?.movie?.id
                )
            } else {
                val reason = if (!targetUsable) {
                    "input_not_readable"
                } else if (aiResult == null) {
                    "ai_unavailable_or_no_result(cooldown/timeout/no_model)"
                } else if (aiResult.preferredTitle.isBlank()) {
                    "ai_empty_title"
                } else {
                    "parent_confidence_below_threshold"
                }
                Timber.w(
                    "[AI_SCRAPE] Ordinary AI not used reason=%s target='%s' usable=%s parent=%s confidence=%s threshold=%s",
                    reason,
                    aiTarget,
                    targetUsable,
                    isJunk,
                    aiResult?.confidence,
                    if (isJunk) ">0.4" else "none"
                )
            }

            // A weak candidate is used only after the plain search and every AI title have missed.
            val weakResult = resolveWeakMatch(weakCandidate, snapshot)
            if (weakResult != null) {
                return weakResult
            }
            Timber.w("[AI_SCRAPE] File parsing fallback path='%s'", localPath)
            // Built from the original file parse, not from the parent-folder searchInfo.
            return buildMediaFromFileInfo(info)
        } catch (e: Exception) {
            // Runs before the file fallback is built, so a cancelled scrape does not come back as
            // an ordinary fallback result.
            e.propagateCancellation()
            Timber.e(e, "=== TMDB SCRAPER ERROR ===")
            return buildFileFallbackMedia(localPath)
        }
    }
}
