package com.garretec.tv.data.scraper

import android.content.Context
import com.google.gson.Gson
import com.garretec.tv.data.api.FanartService
import com.garretec.tv.data.api.TmdbService
import com.garretec.tv.data.database.dao.SemanticCacheDao
import com.garretec.tv.data.network.guangya.dto.GuangYaRemoteUrl
import com.garretec.tv.data.network.pan123.dto.Pan123RemoteUrl
import com.garretec.tv.data.repository.LocalMediaRepository
import com.garretec.tv.data.scraper.ai.AIScraper
import com.garretec.tv.util.ImageCache
import com.garretec.tv.util.ParsedInfo
import com.garretec.tv.util.PathTraversalGuard
import logging.Logger
import java.io.File
import java.net.URLDecoder
import java.util.LinkedHashSet
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong
import java.util.regex.Pattern
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.sync.Semaphore

/**
 * Artwork Scraper
 *
 * Uses TMDB and Fanart.tv for artwork and metadata
 * Uses AI for semantic parsing and intelligent matching
 */
class ArtworkScraper(
    private val tmdbService: TmdbService,
    private val fanartService: FanartService,
    private val imageCacheManager: ImageCache,
    private val context: Context,
    private val aiScraper: AIScraper,
    private val episodeLockManager: FolderLockManager,
    private val externalScope: CoroutineScope,
    private val repository: Lazy<LocalMediaRepository>,
    private val semanticCacheDao: SemanticCacheDao,
    private val reasoningScraper: AIScraper? = null
) {
    private val downloadSemaphore: Semaphore = Semaphore(5)
    private val downloadJobs: MutableList<Job> = mutableListOf()
    
    // Concurrency limits for batch scraping and reasoning
    private val batchScrapeSemaphore: Semaphore = Semaphore(3)
    private val reasoningSemaphore: Semaphore = Semaphore(2)

    private val activeScrapeTasks: ConcurrentHashMap<Long, ScrapeTask> = ConcurrentHashMap()
    private val scrapeTaskSeq: AtomicLong = AtomicLong(0)
    private var lastWatchdogCheckMs: AtomicLong = AtomicLong(0)
    private val activeReasoningTasks: AtomicInteger = AtomicInteger(0)

    private val detailCacheLock: Any = Any()
    private val detailCache: ResultCache = ResultCache()
    private val tvDetailCache: TvDetailCache = TvDetailCache()

    companion object {
        private const val TMDB_BASE_IMAGE_URL = "https://img.media-proxy.example/t/p/"
        private const val MAX_RETRIES = 3
        // Base retry delay kept short for fail-fast behavior
        private const val FAST_FAIL_BASE_DELAY_MS = 200L
        private const val MAX_DELAY_MS = 1000L
        private const val DETAIL_CACHE_TTL_MS = 7L * 24L * 60L * 60L * 1000L
        private const val DETAIL_CACHE_MAX_ENTRIES = 120
        private const val CONFIDENCE_HIGH = 0.7f
        private const val ENHANCE_TOP_N = 3
        @Volatile private var reasoningPrefilterEnabled: Boolean = true
        @Volatile private var reasoningPriorityQueueEnabled: Boolean = true
        private val REASONING_NOISE_TOKENS: Set<String> = setOf(
            "2160p", "1080p", "720p", "480p",
            "x265", "x264", "h264", "h265", "hevc", "av1",
            "aac", "ac3", "dts", "ddp", "atmos",
            "web", "webrip", "web-dl", "bluray", "bdrip", "remux", "hdr", "dv",
            "10bit", "8bit", "uhd", "repack", "proper", "limited",
            "multi", "subs", "sub", "chs", "cht", "eng", "jpn",
            "v2", "v3", "imax", "nf", "amzn"
        )
        private var enableYearTolerance: Boolean = true

        private fun buildImageUrl(path: String, size: String): String {
            return TMDB_BASE_IMAGE_URL + size + path
        }

        /**
         * Scores how usable a file name is for title matching.
         * Returns the score and its level ("high", "medium" or "low").
         */
        private fun assessFileNameQuality(fileName: String): Pair<Int, String> {
            // Only the last extension is dropped before scoring. A name with no dot is used whole.
            val normalized = normalizeFileTitle(fileName.substringBeforeLast('.', fileName))
            val tokens = tokenize(normalized)
            val noiseCount = tokens.count { isNoiseToken(it) }
            val hasYear = tokens.any { token ->
                val year = token.toIntOrNull()
                // Only exactly four digits between 1900 and 2030 count as a year, so "1080" in
                // "1080p" and a lone "2" do not.
                year != null && token.length == 4 && year in 1900..2030
            }
            val hasCjk = normalized.any { it in '\u4e00'..'\u9fff' }
            val hasLatin = normalized.any { it in 'a'..'z' || it in 'A'..'Z' }
            // Digit-only tokens such as years never count as meaningful, so a name with a year and
            // one word still takes the -12 penalty.
            val meaningfulCount = tokens.count { containsLetters(it) && !isNoiseToken(it) }

            val length = fileName.length
            // Lengths 6-7 and 61-120 fall through to 50. For example, a 30-character name with a
            // year and no penalties scores 70 + 15 = 85, which is "high".
            var score = when {
                length in 8..60 -> 70
                length > 120 -> 28
                length < 6 -> 40
                else -> 50
            }
            if (hasYear) {
                score += 15
            }
            // The bonus applies whenever both CJK and Latin letters appear; the year does not
            // change it.
            if ((hasCjk && hasLatin && hasYear) || (hasCjk && hasLatin)) {
                score += 10
            }
            // A name with no tokens counts as all noise and takes the full -25.
            val noiseRatio = if (tokens.isEmpty()) 1.0 else noiseCount.toDouble() / tokens.size
            if (noiseRatio > 0.6) {
                score -= 25
            } else if (noiseRatio > 0.35) {
                score -= 12
            }
            val symbolCount = fileName.count {
                !Character.isLetterOrDigit(it) && !it.isWhitespace() && it != '.' && it != '-' &&
                    it != '_' && it !in '\u4e00'..'\u9fff'
            }
            // The empty check keeps the ratio from dividing by zero.
            val symbolRatio = if (fileName.isEmpty()) 0.0 else symbolCount.toDouble() / fileName.length
            if (symbolRatio > 0.22) {
                score -= 12
            }
            if (meaningfulCount < 2) {
                score -= 12
            }
            // Scores of 75 and up are "high", 45-74 are "medium", and anything lower is "low".
            val level = if (score >= 75) "high" else if (score >= 45) "medium" else "low"
            return Pair(score, level)
        }

        private fun containsLetters(text: String): Boolean {
            return text.any { Character.isLetter(it) || it in '\u4e00'..'\u9fff' }
        }

        private fun tokenize(text: String): List<String> {
            // Runs of letters and decimal digits become tokens, so any punctuation or space splits
            // them.
            val regex = Regex("[\\p{L}\\p{Nd}]+")
            return regex.findAll(text.lowercase()).map { it.value }.toList()
        }

        private fun buildCloudFallbackMedia(filePath: String, rawTitle: String?): ScrapeResult {
            // Falls back to "Cloud media" when the raw title is null, blank or judged unscrapable.
            val safeTitle = rawTitle?.trim()?.takeIf { isScrapableTitle(it, filePath) } ?: "Cloud media"
            return ScrapeResult(
                title = safeTitle,
                plot = "[Cloud media title unavailable - scraping skipped]",
                type = "unknown",
                source = ScrapeSource.FALLBACK
            )
        }

        private fun buildFileFallbackMedia(filePath: String): ScrapeResult {
            val fileName = File(filePath).name
            val fallbackTitle = fileName.substringBeforeLast(".", fileName)
            return ScrapeResult(
                title = fallbackTitle,
                plot = "",
                type = "unknown",
                source = ScrapeSource.FALLBACK
            )
        }

        private fun buildMediaFromFileInfo(fileInfo: ParsedInfo): ScrapeResult {
            return ScrapeResult(
                title = fileInfo.title,
                plot = "",
                year = fileInfo.year,
                type = if (fileInfo.isTvShow) "tv" else "movie",
                season = fileInfo.season,
                episode = fileInfo.episode,
                source = ScrapeSource.FILE_PARSING
            )
        }

        private fun buildAdultSkipMedia(filePath: String): ScrapeResult {
            val fileName = filePath.substringBeforeLast(".", filePath)
            return ScrapeResult(
                title = fileName,
                plot = "[Adult Content - Scraping Skipped]",
                type = "other",
                source = ScrapeSource.FALLBACK
            )
        }

        private fun buildCacheKey(tmdbId: Int, mediaType: String, language: String): String {
            // For example, "movie:550:en-US". The type comes first, so a movie and a show sharing
            // an id never collide.
            return "$mediaType:$tmdbId:$language"
        }

        private fun extractFileName(path: String): String {
            try {
                // The query string is stripped first, so neither the traversal check nor the name
                // ever sees it.
                val cleanPath = path.substringBefore('?')
                if (PathTraversalGuard.containsTraversal(cleanPath)) {
                    Logger.shared.w("[Security] Path traversal detected: " + cleanPath.take(50))
                    // A sentinel name is returned instead of throwing, so callers always get a
                    // non-null name.
                    return "invalid_path"
                }
                val name: String
                if (!cleanPath.startsWith("http") && !cleanPath.contains("://")) {
                    name = File(cleanPath).name
                } else {
                    // URLDecoder also turns '+' into a space, on top of percent-decoding.
                    val decoded = URLDecoder.decode(cleanPath, "UTF-8")
                    var lastSegment = decoded.substringAfterLast('/')
                    if (lastSegment.isEmpty()) {
                        // URL ends with a slash: take the last non-empty segment
                        val trimmed = decoded.trimEnd('/')
                        lastSegment = trimmed.substringAfterLast('/')
                    }
                    name = lastSegment
                }
                return name
            } catch (e: Exception) {
                ErrorReporter.report(e)
                Logger.shared.w("Failed to extract filename from $path: ${e.message}")
                return path.substringBefore('?').substringAfterLast('/')
            }
        }

        private fun extractGuangYaFileName(rawUrl: String?): String? {
            // A null or blank input returns null before any JSON parsing.
            val raw = rawUrl?.trim()?.takeIf { it.isNotEmpty() } ?: return null
            // Malformed JSON or a missing or blank fileName gives null instead of an exception.
            return runCatching {
                val remoteUrl = Gson().fromJson(raw, GuangYaRemoteUrl::class.java)
                remoteUrl?.fileName?.trim()?.takeIf { it.isNotEmpty() }
            }.getOrNull()
        }

        private fun extractPan123FileName(rawUrl: String?): String? {
            val raw = rawUrl?.trim()?.takeIf { it.isNotEmpty() } ?: return null
            return runCatching {
                val remoteUrl = Gson().fromJson(raw, Pan123RemoteUrl::class.java)
                remoteUrl?.fileName?.trim()?.takeIf { it.isNotEmpty() }
            }.getOrNull()
        }

        private fun extractParentFolderName(path: String): String? {
            try {
                val cleanPath = path.substringBefore('?')
                if (!cleanPath.startsWith("http") && !cleanPath.contains("://")) {
                    val parentFile = File(cleanPath).parentFile
                    if (parentFile != null) {
                        return parentFile.name
                    }
                } else {
                    val decoded = URLDecoder.decode(cleanPath, "UTF-8")
                    val segments = decoded.split("/").filter { it.isNotBlank() }
                    if (segments.size >= 2) {
                        return segments[segments.size - 2]
                    }
                }
            } catch (e: Exception) {
                ErrorReporter.report(e)
            }
            return null
        }

        private fun extractSearchTerms(path: String): List<String> {
            val withoutQuery = path.substringBefore('?')
            val baseName = withoutQuery.substringBeforeLast('.', withoutQuery)
            // The match is non-greedy, so each bracket pair, ASCII or full-width, is removed on
            // its own rather than everything between the first and last bracket.
            val bracketPattern = Pattern.compile("[\\[\\(\uff08\u3010].*?[\\]\\)\uff09\u3011]")
            val withoutBrackets = bracketPattern.matcher(baseName).replaceAll(" ")
            // Cut everything from the first season/episode, year or release tag onwards
            val tagPattern = Pattern.compile("(?i)\\b(S\\d{1,2}E\\d{1,3}|S\\d{1,2}|Season[\\s._-]*\\d{1,2}|Episode[\\s._-]*\\d{1,3}|EP?\\d{1,3}|19\\d{2}|20\\d{2}|2160p|1080p|720p|480p|WEB[-\\s._]?DL|WEBRIP|BLURAY|BDRIP|REMUX|x26[45]|h26[45]|HEVC|AAC|DTS|DDP|HDR|DV|NF|AMZN)\\b.*$")
            // The pattern ends in ".*$", so one match removes the rest of the name.
            val cleaned = tagPattern.matcher(withoutBrackets).replaceAll(" ")
            val stopWords = REASONING_NOISE_TOKENS + setOf("season", "episode", "webdl", "webrip", "bluray")
            // The set drops duplicates but keeps first-seen order, so Latin terms always come
            // before CJK ones.
            val terms = LinkedHashSet<String>()
            // Latin words joined by spaces, dots, underscores or dashes form one term with their
            // separators kept. For example, "The.Last.of.Us" stays one term, and only the whole
            // term is checked against the stop words.
            Regex("[A-Za-z][A-Za-z0-9]*(?:[\\s._-]+[A-Za-z][A-Za-z0-9]*)*").findAll(cleaned)
                .map { it.value.trim() }
                .filter { term -> term.length >= 2 && term.lowercase(Locale.ROOT) !in stopWords }
                .forEach { terms.add(it) }
            // Single CJK characters are ignored; only runs of two or more are kept.
            Regex("[\\u4e00-\\u9fff]{2,}").findAll(cleaned)
                .map { it.value }
                .filter { it.isNotBlank() }
                .forEach { terms.add(it) }
            return terms.toList()
        }
    }
}
