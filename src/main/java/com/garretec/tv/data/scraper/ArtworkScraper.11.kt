package com.garretec.tv.data.scraper

import android.content.Context
import com.garretec.tv.data.api.FanartService
import com.garretec.tv.data.api.TmdbMovieDetail
import com.garretec.tv.data.api.TmdbService
import com.garretec.tv.data.cloud.pan123.Pan123ScrapeContext
import com.garretec.tv.data.database.dao.SemanticCacheDao
import com.garretec.tv.data.database.entity.MediaEntity
import com.garretec.tv.data.scraper.ai.AIScraper
import com.garretec.tv.util.FileNameParser
import com.garretec.tv.util.ImageCache
import com.garretec.tv.util.ParsedInfo
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.AppLogger

class ArtworkScraper @Inject constructor(
    private val tmdbService: TmdbService,
    private val fanartService: FanartService,
    private val imageCache: ImageCache,
    @param:ApplicationContext private val context: Context,
    private val aiScraper: AIScraper,
    private val folderLockManager: FolderLockManager,
    private val scope: CoroutineScope,
    private val tvdbService: Lazy<TvdbService>,
    private val semanticCacheDao: SemanticCacheDao,
    @param:LocalAIModel private val localAiScraper: AIScraper? = null
) {
    suspend fun scrapeWithFallback(
        parsed: ParsedInfo,
        scrapeContext: ScrapeContext,
        isPlausibleTitle: Boolean
    ): ScrapeResult? = withContext(Dispatchers.IO) {
        val language = scrapeContext.language
        queryTmdbRounds(parsed, language, isPlausibleTitle = isPlausibleTitle, scrapeContext = scrapeContext)
    }

    data class CloudScrapeFallback(
        val parseInput: String,
        val displayName: String,
        val parsedInfo: ParsedInfo,
        val source: String
    )

    fun resolveFallback(entity: MediaEntity?, localPath: String): CloudScrapeFallback? {
        /**
         * The directory-context path runs only for pan123 items that have an entity but no TMDB id
         * yet. Otherwise it goes straight to the generic candidates below.
         */
        if (localPath.startsWith("pan123://", ignoreCase = true) && entity != null && entity.tmdbId == null) {
            val pan123Context = Pan123ScrapeContext.read(
                remoteUrl = entity?.remoteUrl,
                sourceId = entity?.sourceId
            )
            val pan123FileName = Pan123ScrapeContext.fileName(entity?.remoteUrl)
            if (pan123Context != null && pan123FileName != null) {
                val pan123Parsed = Pan123ScrapeContext.parse(pan123FileName, pan123Context)
                if (isScrapableTitle(pan123Parsed.title, localPath)) {
                    AppLogger.i(
                        "[Pan123][Context] scrape source=%s parent=%s origin=%s name=%s title=%s season=%s episode=%s",
                        entity.sourceId,
                        pan123Context.parentFileId,
                        pan123Context.origin,
                        pan123FileName,
                        pan123Parsed.title,
                        pan123Parsed.season,
                        pan123Parsed.episode
                    )
                    return CloudScrapeFallback(
                        parseInput = pan123FileName,
                        displayName = pan123FileName,
                        parsedInfo = pan123Parsed,
                        source = "pan123DirectoryContext"
                    )
                }
                // An unscrapable context title is only logged. Execution then falls through to the
                // generic candidate list instead of returning null.
                AppLogger.w(
                    "[Pan123][Context] unresolved source=%s file=%s parent=%s depth=%d title=%s",
                    entity.sourceId,
                    localPath,
                    pan123Context.parentFileId,
                    pan123Context.ancestors.size,
                    pan123Parsed.title
                )
            }
        }

        /**
         * Candidates are tried in insertion order, so the earlier sources below take priority over
         * later ones.
         */
        val candidates = mutableListOf<Pair<String, String>>()
        /**
         * Dedup is by exact string, so a value repeated by a later source keeps its first source
         * label.
         */
        val seen = mutableSetOf<String>()

        fun addTitleIfNew(source: String, rawValue: String?) {
            // Null or blank values are dropped and never become candidates.
            val value = rawValue?.takeIf { it.isNotBlank() } ?: return
            if (seen.add(value)) {
                candidates += source to value
            }
        }

        val remoteUrl = entity?.remoteUrl
        /**
         * A trimmed remoteUrl starting with "{" is treated as a structured payload rather than a
         * path.
         */
        val remotePayloadHasStructuredTitles = remoteUrl?.trim()?.startsWith("{") == true

        when {
            localPath.startsWith("guangya://", ignoreCase = true) -> {
                addTitleIfNew("guangyaRemoteFileName", extractGuangYaFileName(remoteUrl))
            }
            localPath.startsWith("baidu://", ignoreCase = true) -> {
                addTitleIfNew("baiduRemotePath", remoteUrl)
                val baiduLocalPath = localPath.substringBefore('?').substringAfter("://", "")
                    .takeIf { it.isNotBlank() }
                val pathStart = baiduLocalPath?.indexOf('/') ?: -1
                // Keeps the part from the first slash ("/Movies/Film.mkv"). Yields null when there
                // is no slash or the slash is the last character, as in "host/".
                val pathAfterHost = if (baiduLocalPath != null && pathStart >= 0 && pathStart < baiduLocalPath.length - 1) {
                    baiduLocalPath.substring(pathStart)
                } else {
                    null
                }
                addTitleIfNew("baiduLocalPath", pathAfterHost)
            }
            localPath.startsWith("pan123://", ignoreCase = true) -> {
                addTitleIfNew("pan123RemoteFileName", extractPan123FileName(remoteUrl))
            }
        }

        // Remote names are not used as scrape input when remoteUrl holds a structured payload.
        if (!remotePayloadHasStructuredTitles) {
            addTitleIfNew("remoteFileName", remoteUrl?.let(::extractFileName))
            addTitleIfNew("remoteParentName", remoteUrl?.let(::extractParentFolderName))
        }

        val storedParentName = entity?.parentPath?.let { parentPath ->
            extractParentFolderName(parentPath) ?: parentPath
        }
        addTitleIfNew("storedParentName", storedParentName)
        addTitleIfNew("cloudPathFileName", extractFileName(localPath))

        for ((source, rawValue) in candidates) {
            // The query string is removed before parsing, so parameters never reach the title
            // parser.
            val parseInput = rawValue.substringBefore('?')
            val parsed = try {
                // Any forward or back slash routes the value to directory parsing, so folder names
                // can contribute the title.
                if (parseInput.contains("/") || parseInput.contains("\\")) {
                    FileNameParser.parseDirectory(parseInput)
                } else {
                    FileNameParser.parse(parseInput)
                }
            } catch (e: Throwable) {
                AppLogger.w(e, "[CloudScrape] Failed to parse fallback candidate source=$source value=$rawValue")
                null
            } ?: continue

            // Values parsed from the name win, and stored entity fields only fill gaps. isTvShow
            // is true if either side marks it as TV.
            val merged = parsed.copy(
                year = parsed.year ?: entity?.year,
                season = parsed.season ?: entity?.seasonNumber,
                episode = parsed.episode ?: entity?.episodeNumber,
                isTvShow = parsed.isTvShow || entity?.mediaType == "tv" || entity?.mediaType == "episode",
                videoIdentity = parsed.videoIdentity ?: entity?.videoIdentity,
                hdrIdentity = parsed.hdrIdentity ?: entity?.hdrIdentity,
                audioIdentity = parsed.audioIdentity ?: entity?.audioIdentity
            )

            if (!isScrapableTitle(merged.title, localPath)) {
                AppLogger.w(
                    "[CloudScrape] Rejected fallback candidate source=%s value=%s parsedTitle=%s",
                    source,
                    rawValue,
                    merged.title
                )
                continue
            }

            val fileName = extractFileName(parseInput)
            // Uses the bare file name when it differs from the host part of localPath, otherwise
            // the raw candidate value.
            val displayName = if (isTitleDifferentFromHost(fileName, localPath)) fileName else rawValue
            return CloudScrapeFallback(
                parseInput = parseInput,
                displayName = displayName,
                parsedInfo = merged,
                source = source
            )
        }

        /**
         * Reached when no candidate parses to a scrapable title.
         */
        return null
    }

    /**
     * Look up a movie by embedded TMDB ID.
     * Tries the direct lookup first with the parsed type;
     * if that returns null, retries with the opposite type.
     */
    suspend fun lookupByEmbeddedId(
        tmdbId: Int,
        parsed: ParsedInfo,
        ctx: ScrapeContext
    ): ScrapeResult? {
        val result = scrapeMovie(tmdbId, parsed, ctx)
        if (result != null) return result

        AppLogger.w("⚠️ [EmbeddedId] Direct lookup failed with isTvShow=${parsed.isTvShow}, retrying with flipped type")
        // The flipped-type result is returned as is, so a null here means both types failed.
        return scrapeMovie(tmdbId, parsed.copy(isTvShow = !parsed.isTvShow), ctx)
    }

    data class DetailCacheEntry(
        val savedAtMs: Long,
        val detail: TmdbMovieDetail
    )

    data class FanartLogoResult(
        val url: String,
        val tvdbId: Int? = null
    )

    data class PreFilterDecision(
        val path: String,
        val fileName: String,
        val keep: Boolean,
        val reason: String,
        val score: Double
    )

    companion object

}
