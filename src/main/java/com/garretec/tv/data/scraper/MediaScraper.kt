/*
 * Turns video paths, local or on guangya, baidu or pan123 cloud drives, into ScrapeResult metadata
 * by combining file-name parsing, TMDB search and detail calls, fanart.tv logos, folder locks and
 * AI title extraction. scrapeFiles drives a batch: batchScrape runs scrapeLocalPath per file, then
 * the files the repository still lists are scored, optionally pre-filtered, set to REASONING and
 * handed with this scraper to ReasoningQueueRunner. Each lookup degrades from an accepted TMDB
 * match to a weak candidate and then to a parsed file-name result, and repository statuses record
 * each step. Detail caches, pending image download jobs and the watchdog's active-task map are
 * shared across calls.
 */
package com.garretec.tv.data.scraper

import android.util.LruCache
import android.content.Context
import androidx.annotation.VisibleForTesting
import androidx.compose.runtime.internal.StabilityInferred
import com.garretec.tv.data.api.FanartImage
import com.garretec.tv.data.api.FanartService
import com.garretec.tv.data.api.TmdbCast
import com.garretec.tv.data.api.TmdbCompany
import com.garretec.tv.data.api.TmdbCrew
import com.garretec.tv.data.api.TmdbImage
import com.garretec.tv.data.api.TmdbMovieDetail
import com.garretec.tv.data.api.TmdbMovieResult
import com.garretec.tv.data.api.TmdbService
import com.garretec.tv.data.api.TmdbTvDetail
import com.garretec.tv.data.api.TmdbVideo
import com.garretec.tv.data.api.TmdbVideos
import com.garretec.tv.data.cloud.pan123.Pan123ScrapeContext
import com.garretec.tv.data.database.dao.SemanticCacheDao
import com.garretec.tv.data.database.entity.MediaEntity
import com.garretec.tv.data.database.entity.ScrapePhase
import com.garretec.tv.data.database.entity.ScrapeStatus
import com.garretec.tv.data.database.entity.SemanticCacheEntity
import com.garretec.tv.data.model.TrailerInfo
import com.garretec.tv.data.network.guangya.dto.GuangYaRemoteUrl
import com.garretec.tv.data.network.pan123.dto.Pan123RemoteUrl
import com.garretec.tv.data.repository.LocalMediaRepository
import com.garretec.tv.data.scraper.ai.AIParseResult
import com.garretec.tv.data.scraper.ai.AIScraper
import com.garretec.tv.data.scraper.ai.DeferralContext
import com.garretec.tv.util.AdultContentFilter
import com.garretec.tv.util.ApiKeys
import com.garretec.tv.util.CloudSchemes
import com.garretec.tv.util.FileNameParser
import com.garretec.tv.util.ImageCache
import com.garretec.tv.util.ImageType
import com.garretec.tv.util.JunkDetector
import com.garretec.tv.util.LanguageManager
import com.garretec.tv.util.ParsedInfo
import com.garretec.tv.util.PathTraversalGuard
import com.garretec.tv.util.TitleNormalizer
import com.garretec.tv.util.TmdbIdParser
import com.garretec.tv.util.mapConcurrently
import com.google.gson.Gson
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.net.URLDecoder
import java.util.LinkedHashSet
import java.util.Locale
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong
import java.util.regex.Pattern
import javax.inject.Inject
import kotlin.Lazy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull
import timber.log.Timber

/**
 * Artwork Scraper
 *
 * Uses TMDB and Fanart.tv for artwork and metadata
 * Uses AI for semantic parsing and intelligent matching
 */
class MediaScraper(
    internal val tmdbService: TmdbService,
    internal val fanartService: FanartService,
    internal val imageCacheManager: ImageCache,
    private val context: Context,
    private val aiScraper: AIScraper,
    private val episodeLockManager: FolderLockManager,
    private val externalScope: CoroutineScope,
    internal val repository: Lazy<LocalMediaRepository>,
    private val semanticCacheDao: SemanticCacheDao,
    private val reasoningScraper: AIScraper? = null
) {
    /**
     * Permit pool of five for download work; Semaphore semantics let at most five holders run
     * inside withPermit at once. It is internal, so holders outside this class share the same
     * limit.
     */
    internal val downloadSemaphore: Semaphore = Semaphore(5)
    /**
     * Every background poster, backdrop, logo and still download launched by getDetailedInfo is
     * appended here, and waitForDownloads joins and then clears the list. A copy-on-write list
     * lets jobs be added from concurrent scrapes while waitForDownloads iterates over a stable
     * snapshot.
     */
    private val downloadJobs: MutableList<Job> = java.util.concurrent.CopyOnWriteArrayList()
    
    // Concurrency limits for batch scraping and reasoning
    private val batchScrapeSemaphore: Semaphore = Semaphore(3)
    /**
     * Two permits for the reasoning stage; internal so queue code can bound how many reasoning
     * runs proceed in parallel.
     */
    internal val reasoningSemaphore: Semaphore = Semaphore(2)

    /**
     * Maps a task id from scrapeTaskSeq to the path being scraped; scrapeFile inserts before
     * taking a batch permit and removes in finally, so time spent waiting for a permit also counts
     * toward a task's elapsed time seen by checkBlockedTasks.
     */
    private val activeScrapeTasks: ConcurrentHashMap<Long, ScrapeTask> = ConcurrentHashMap()
    /**
     * Monotonic id source for activeScrapeTasks keys, so two scrapes of the same path still get
     * separate entries.
     */
    private val scrapeTaskSeq: AtomicLong = AtomicLong(0)
    /**
     * Wall-clock time of the last watchdog pass; checkBlockedTasks compares against it and
     * advances it with compareAndSet.
     */
    private var lastWatchdogCheckMs: AtomicLong = AtomicLong(0)
    /**
     * Counter of reasoning runs in flight, exposed as internal so code running the reasoning queue
     * can read or adjust it.
     */
    internal val activeReasoningTasks: AtomicInteger = AtomicInteger(0)

    /**
     * Single lock object guarding both detail caches below, so the get and put in
     * fetchMovieDetails and fetchTvDetails never interleave on one cache.
     */
    private val detailCacheLock: Any = Any()
    /**
     * Movie details keyed by buildCacheKey, holding up to 120 entries with least-recently-used
     * eviction; tvDetailCache has the same bound for series details.
     */
    private val detailCache = LruCache<String, DetailCacheEntry>(DETAIL_CACHE_MAX_ENTRIES)
    private val tvDetailCache = LruCache<String, TvDetailCacheEntry>(DETAIL_CACHE_MAX_ENTRIES)

    companion object {
        private const val TMDB_BASE_IMAGE_URL = "https://img.media-proxy.example/t/p/"
        private const val MAX_RETRIES = 3
        // Base retry delay kept short for fail-fast behavior
        private const val FAST_FAIL_BASE_DELAY_MS = 200L
        private const val MAX_DELAY_MS = 1000L
        // Seven days in milliseconds: 7 × 24 × 60 × 60 × 1000 = 604,800,000, the same value
        // written as a literal in the freshness checks of fetchMovieDetails and fetchTvDetails.
        private const val DETAIL_CACHE_TTL_MS = 7L * 24L * 60L * 60L * 1000L
        private const val DETAIL_CACHE_MAX_ENTRIES = 120
        private const val CONFIDENCE_HIGH = 0.7f
        private const val ENHANCE_TOP_N = 3
        // Lower-case tokens treated as release noise rather than title words; isTechnicalToken
        // checks membership first and extractSearchTerms adds a few more words to form its stop
        // list. Tokens come from tokenize, which lower-cases, so entries must be lower case to
        // match.
        private val REASONING_NOISE_TOKENS: Set<String> = setOf(
            "2160p", "1080p", "720p", "480p",
            "x265", "x264", "h264", "h265", "hevc", "av1",
            "aac", "ac3", "dts", "ddp", "atmos",
            "web", "webrip", "web-dl", "bluray", "bdrip", "remux", "hdr", "dv",
            "10bit", "8bit", "uhd", "repack", "proper", "limited",
            "multi", "subs", "sub", "chs", "cht", "eng", "jpn",
            "v2", "v3", "imax", "nf", "amzn",
            "4k", "2k", "fhd", "hd", "sd", "avc", "mp3", "flac", "webdl", "blu-ray",
            "hdrip", "dvdrip", "dvd", "hdtv", "rip", "cd1", "cd2", "cd3", "cd4", "disc1",
            "disc2", "disc3", "disc4", "extended", "details", "internal", "season", "episode", "ep", "ova",
            "ona", "cmn", "kor", "netflix", "amazon", "hbo", "disney", "dnp", "iqiyi", "youku",
            "yk", "bad"
        )

        // Concatenates base, size and path with no separator of its own, so path must start with a
        // slash as TMDB file paths do; for example size "w500" and path "/abc.jpg" gives base +
        // "w500/abc.jpg".
        private fun buildImageUrl(path: String, size: String): String {
            return TMDB_BASE_IMAGE_URL + size + path
        }

        /**
         * Scores how usable a file name is for title matching.
         * Returns the score and its level ("high", "medium" or "low").
         */
        private fun assessFileNameQuality(fileName: String): Pair<Int, String> {
            // Worked example for "Inception.2010.1080p.mkv": tokens are inception, 2010, 1080p;
            // one noise token, a year, one meaningful word. Length 24 gives 70, the year adds 15,
            // noise ratio 1/3 is under 0.35 so no cut, no symbols, and fewer than two meaningful
            // words subtracts 12, so the score is 73 and the level "medium".
            val normalized = cleanTitle(fileName.substringBeforeLast('.', fileName))
            val tokens = tokenize(normalized)
            val noiseCount = tokens.count { isTechnicalToken(it) }
            val hasYear = tokens.any { token ->
                val year = token.toIntOrNull()
                year != null && token.length == 4 && year in 1900..2030
            }
            val hasCjk = normalized.any { it in '\u4e00'..'\u9fff' }
            val hasLatin = normalized.any { it in 'a'..'z' || it in 'A'..'Z' }
            val meaningfulCount = tokens.count { containsLetters(it) && !isTechnicalToken(it) }

            val length = fileName.length
            // Length bands use the full file name with extension: 8 to 60 characters start at 70,
            // over 120 at 28, under 6 at 40, and the gaps (6 to 7 and 61 to 120) at 50.
            var score = when {
                length in 8..60 -> 70
                length > 120 -> 28
                length < 6 -> 40
                else -> 50
            }
            if (hasYear) {
                score += 15
            }
            // The bonus applies whenever both CJK and Latin letters appear, with or without a
            // year, so a bilingual name gets +10 on top of any year bonus.
            if ((hasCjk && hasLatin && hasYear) || (hasCjk && hasLatin)) {
                score += 10
            }
            // With no tokens at all the ratio is taken as 1.0, which lands in the harshest −25
            // band; otherwise 2 noise tokens out of 5 (0.4) costs 12 and 4 out of 5 (0.8) costs
            // 25.
            val noiseRatio = if (tokens.isEmpty()) 1.0 else noiseCount.toDouble() / tokens.size
            if (noiseRatio > 0.6) {
                score -= 25
            } else if (noiseRatio > 0.35) {
                score -= 12
            }
            // Symbols are characters that are not letters, digits, whitespace, dot, hyphen,
            // underscore or CJK ideographs, so brackets, plus signs and the like count; more than
            // 22 percent of the name being such symbols costs 12 points.
            val symbolCount = fileName.count {
                !Character.isLetterOrDigit(it) && !it.isWhitespace() && it != '.' && it != '-' &&
                    it != '_' && it !in '\u4e00'..'\u9fff'
            }
            val symbolRatio = if (fileName.isEmpty()) 0.0 else symbolCount.toDouble() / fileName.length
            if (symbolRatio > 0.22) {
                score -= 12
            }
            if (meaningfulCount < 2) {
                score -= 12
            }
            // Thresholds map the integer score to the bucket stored on ReasoningQueueItem: 75 and
            // above is "high", 45 to 74 "medium", below 45 "low".
            val level = if (score >= 75) "high" else if (score >= 45) "medium" else "low"
            return Pair(score, level)
        }

        private fun containsLetters(text: String): Boolean {
            return text.any { Character.isLetter(it) || it in '\u4e00'..'\u9fff' }
        }

        // Splits on anything that is not a Unicode letter or decimal digit after lower-casing, so
        // "Movie.Name-2019" yields movie, name and 2019; CJK runs stay whole tokens because they
        // are letters.
        private fun tokenize(text: String): List<String> {
            val regex = Regex("[\\p{L}\\p{Nd}]+")
            return regex.findAll(text.lowercase()).map { it.value }.toList()
        }

        // Keeps the given title only when isScrapableTitle accepts it against the path; otherwise
        // the literal "Cloud media" is used, which isScrapableTitle itself rejects, so a later
        // pass will not try to search it.
        private fun buildCloudFallbackMedia(filePath: String, rawTitle: String?): ScrapeResult {
            val safeTitle = rawTitle?.trim()?.takeIf { isScrapableTitle(it, filePath) } ?: "Cloud media"
            return ScrapeResult(
                title = safeTitle,
                overview = "[Cloud media title unavailable - scraping skipped]",
                mediaType = "unknown",
                source = ScrapeSource.FALLBACK
            )
        }

        // Title is the file name minus its last extension, or the whole name when there is no dot.
        private fun buildFileFallbackMedia(filePath: String): ScrapeResult {
            val fileName = File(filePath).name
            val fallbackTitle = fileName.substringBeforeLast(".", fileName)
            return ScrapeResult(
                title = fallbackTitle,
                overview = "",
                mediaType = "unknown",
                source = ScrapeSource.FALLBACK
            )
        }

        private fun buildMediaFromFileInfo(fileInfo: ParsedInfo): ScrapeResult {
            return ScrapeResult(
                title = fileInfo.title,
                overview = "",
                year = fileInfo.year,
                mediaType = if (fileInfo.isTvShow) "tv" else "movie",
                season = fileInfo.season,
                episode = fileInfo.episode,
                source = ScrapeSource.FILE_PARSING
            )
        }

        private fun buildAdultSkipMedia(filePath: String): ScrapeResult {
            // Strips only the last extension of whatever string is passed; scrapeLocalPath passes
            // the already-extracted file name.
            val fileName = filePath.substringBeforeLast(".", filePath)
            return ScrapeResult(
                title = fileName,
                overview = "[Adult Content - Scraping Skipped]",
                mediaType = "other",
                source = ScrapeSource.FALLBACK
            )
        }

        // Key format is type, id and language joined by colons, e.g. movie 550 in zh-CN gives
        // "movie:550:zh-CN", so one title fetched in two languages occupies two cache slots.
        private fun buildCacheKey(tmdbId: Int, mediaType: String, language: String): String {
            return "$mediaType:$tmdbId:$language"
        }

        internal fun extractFileName(path: String): String {
            try {
                // The query string is dropped first so that signed cloud URLs and parameters do
                // not end up in the returned name.
                val cleanPath = path.substringBefore('?')
                // Any parent traversal returns the literal "invalid_path", which
                // preFilterFileNames recognises and drops with reason invalid_path_literal.
                if (PathTraversalGuard.hasParentTraversal(cleanPath)) {
                    Timber.w("[Security] Path traversal detected: " + cleanPath.take(50))
                    return "invalid_path"
                }
                val name: String
                // A value counts as a local path only if it neither starts with "http" nor
                // contains "://"; anything else is treated as a URL and percent-decoded.
                if (!cleanPath.startsWith("http") && !cleanPath.contains("://")) {
                    name = File(cleanPath).name
                } else {
                    // URLDecoder throws IllegalArgumentException on malformed escapes such as
                    // "%zz"; the catch below then returns the raw last segment instead.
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
                Timber.w(e)
                Timber.w("Failed to extract filename from $path: ${e.message}")
                // Fallback on any failure: the undecoded text after the last slash, still without
                // the query string.
                return path.substringBefore('?').substringAfterLast('/')
            }
        }

        private fun extractGuangYaFileName(rawUrl: String?): String? {
            // remoteUrl is expected to hold a JSON object; blank input, malformed JSON or a
            // missing or blank fileName all yield null because runCatching swallows the Gson
            // error.
            val raw = rawUrl?.trim()?.takeIf { it.isNotEmpty() } ?: return null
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
                // Local paths use File.parentFile, so a bare file name without a directory returns
                // null.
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
                Timber.w(e)
            }
            return null
        }

        private fun extractSearchTerms(path: String): List<String> {
            val withoutQuery = path.substringBefore('?')
            val baseName = withoutQuery.substringBeforeLast('.', withoutQuery)
            // Removes bracketed groups in ASCII round and square brackets plus their full-width
            // CJK counterparts, lazily, so "[Group] Title (2019)" becomes "  Title  " before tag
            // cutting.
            val bracketPattern = Pattern.compile("[\\[\\(\uff08\u3010].*?[\\]\\)\uff09\u3011]")
            val withoutBrackets = bracketPattern.matcher(baseName).replaceAll(" ")
            // Cut everything from the first season/episode, year or release tag onwards
            val tagPattern = Pattern.compile("(?i)\\b(S\\d{1,2}E\\d{1,3}|S\\d{1,2}|Season[\\s._-]*\\d{1,2}|Episode[\\s._-]*\\d{1,3}|EP?\\d{1,3}|19\\d{2}|20\\d{2}|2160p|1080p|720p|480p|WEB[-\\s._]?DL|WEBRIP|BLURAY|BDRIP|REMUX|x26[45]|h26[45]|HEVC|AAC|DTS|DDP|HDR|DV|NF|AMZN)\\b.*$")
            // Example: "The.Office.S02E03.720p" has everything from "S02E03" to the end replaced
            // by one space, leaving "The.Office. "; a year such as 2019 also starts the cut, so
            // titles that are themselves years lose that part.
            val cleaned = tagPattern.matcher(withoutBrackets).replaceAll(" ")
            // Stop words are the reasoning noise set plus a few spellings; membership is checked
            // on the lower-cased whole phrase, so a multi-word phrase is only dropped when it
            // exactly matches one entry.
            val stopWords = REASONING_NOISE_TOKENS + setOf("season", "episode", "webdl", "webrip", "bluray")
            val terms = LinkedHashSet<String>()
            // Latin phrases are runs of words joined by spaces, dots, underscores or hyphens, so
            // "The.Office" stays one term; the LinkedHashSet keeps first-seen order and drops
            // exact repeats.
            Regex("[A-Za-z][A-Za-z0-9]*(?:[\\s._-]+[A-Za-z][A-Za-z0-9]*)*").findAll(cleaned)
                .map { it.value.trim() }
                .filter { term -> term.length >= 2 && term.lowercase(Locale.ROOT) !in stopWords }
                .forEach { terms.add(it) }
            // CJK runs of two or more ideographs are added after the Latin terms, so Latin phrases
            // always come first in the returned list.
            Regex("[\\u4e00-\\u9fff]{2,}").findAll(cleaned)
                .map { it.value }
                .filter { it.isNotBlank() }
                .forEach { terms.add(it) }
            return terms.toList()
        }


        /** 年份宽松模式开关 */
        var enableYearTolerance: Boolean = false
            private set

        /** 启用/禁用年份宽松模式 */
        fun setEnableYearTolerance(enable: Boolean) {
            // The setter is private, so this is the only way to change the flag, and it keeps
            // YearToleranceRetry in step with it.
            enableYearTolerance = enable
            YearToleranceRetry.enableYearTolerance = enable
        }

        /** 获取年份宽松模式状态 */
        fun isYearToleranceEnabled(): Boolean = enableYearTolerance

        /**
         * 检测 URL 是否使用了云盘协议（guangya:// / baidu:// / pan123://）
         */
        fun isCloudDriveUrl(url: String): Boolean =
            url.startsWith("guangya://", ignoreCase = true) ||
            url.startsWith("baidu://", ignoreCase = true) ||
            url.startsWith("pan123://", ignoreCase = true)

        /**
         * 判断 title 是否不同于 host（即 title 是文件名而非服务器地址）
         */
        fun isTitleDifferentFromHost(title: String, host: String): Boolean {
            // Trimmed text decides everything below; blank titles and titles made only of digits
            // are never treated as real file names.
            val t = title.trim()
            if (t.isBlank()) return false
            val lower = t.lowercase()

            val badTitles = setOf(
                "guangya:", "baidu:", "pan123:",
                "baidu:/", "guangya:/", "pan123:/", "cloud media"
            )
            if (lower in badTitles) return false
            if (t.all { it.isDigit() }) return false

            val normHostStr = host.substringAfter("://", "").substringBefore("?").substringBefore("/")
            if (normHostStr.isNotBlank() && t.equals(normHostStr, ignoreCase = true)) return false
            if (lower.startsWith("guangya://") ||
                lower.startsWith("baidu://") ||
                lower.startsWith("pan123://")) return false

            return true
        }

        /**
         * 判断 token 是否为技术 token（分辨率、编码、季集标注等）
         */
        fun isTechnicalToken(token: String): Boolean {
            // Check order matters: set membership first, then an SxxEyy token is explicitly not
            // technical, while bare season or episode markers such as s01, e12 or ep3 are.
            if (token in REASONING_NOISE_TOKENS) return true
            if (Pattern.compile("s\\d{1,2}e\\d{1,3}").matcher(token).matches()) return false
            if (Pattern.compile("(s|e|ep|season|episode)\\d{1,3}").matcher(token).matches()) return true
            // Catches resolutions outside the fixed set, e.g. "576p" or "1440p"; "ddp5" and "aac2"
            // are caught by the codec pattern below.
            if (Pattern.compile("\\d{3,4}p").matcher(token).matches()) return true
            if (Pattern.compile("x26[45]|h26[45]|ddp\\d{1,2}|aac\\d{0,1}|dts\\d{0,1}").matcher(token).matches()) return true
            return false
        }

        /**
         * 判断是否为宽屏图片（宽高比 > 1.5）
         */
        fun isWideAspectRatio(width: Int?, height: Int?): Boolean {
            if (width == null || height == null) return false
            // Example: 1920 by 1080 gives about 1.78 and counts as wide, a 1000 by 1500 poster
            // gives 0.67 and does not; a zero or negative height is never wide.
            return height > 0 && (width.toDouble() / height.toDouble()) > 1.5
        }

        /**
         * 检查标题是否可刮削：排除纯数字、云盘协议残留、与服务器地址相同及严重垃圾标题等无意义标题
         */
        fun isScrapableTitle(title: String?, host: String): Boolean {
            // Same rejection rules as isTitleDifferentFromHost, plus a final JunkDetector check,
            // so a title can differ from the host yet still be refused here.
            val t = title?.trim() ?: return false
            if (t.isBlank()) return false
            if (t.all { it.isDigit() }) return false
            val lower = t.lowercase()
            if (lower in setOf("guangya:", "baidu:", "pan123:", "baidu:/", "guangya:/", "pan123:/", "cloud media")) return false
            if (lower.startsWith("guangya://") || lower.startsWith("baidu://") || lower.startsWith("pan123://")) return false
            fun normHost(h: String): String = h.substringAfter("://", "").substringBefore("?").substringBefore("/")
            val normHostStr = normHost(host)
            if (normHostStr.isNotBlank() && t.equals(normHostStr, ignoreCase = true)) return false
            // Severe junk titles are refused here, which makes resolveFallback skip such
            // candidates and buildCloudFallbackMedia fall back to "Cloud media".
            if (JunkDetector.isSevereJunkTitle(t)) return false
            return true
        }

        /**
         * 清洗文件名：将括号字符 [](){} 以及点号和下划线替换为空格，压缩空白并去除首尾空白。
         */
        fun cleanTitle(title: String): String {
            // Example: "[Group] Movie_Name.2019" becomes " Group  Movie Name 2019" and, after
            // whitespace collapsing and trimming, "Group Movie Name 2019"; hyphens are left
            // intact.
            return Pattern.compile("[\\[\\](){}]").matcher(title).replaceAll(" ")
                .replace('_', ' ')
                .replace('.', ' ')
                .let { Pattern.compile("\\s+").matcher(it).replaceAll(" ") }
                .trim()
        }

        private fun buildTitleCandidates(result: AIParseResult): List<Pair<String, String>> {
            val candidates = mutableListOf<Pair<String, String>>()
            val currentLanguage = LanguageManager.getCurrentLanguage()
            // Simplified and Traditional Chinese interfaces try the Chinese title first, every
            // other language tries the English title first; the generic title is always appended
            // last with the tag "fallback".
            when (currentLanguage) {
                LanguageManager.Language.CHINESE_SIMPLIFIED,
                LanguageManager.Language.CHINESE_TRADITIONAL -> {
                    result.titleZh?.takeIf { it.isNotBlank() }?.let {
                        candidates.add(it to "zh")
                    }
                    result.titleEn?.takeIf { it.isNotBlank() }?.let {
                        candidates.add(it to "en")
                    }
                }
                else -> {
                    result.titleEn?.takeIf { it.isNotBlank() }?.let {
                        candidates.add(it to "en")
                    }
                    result.titleZh?.takeIf { it.isNotBlank() }?.let {
                        candidates.add(it to "zh")
                    }
                }
            }
            result.title?.takeIf { it.isNotBlank() }?.let {
                candidates.add(it to "fallback")
            }
            return candidates
        }

        /**
         * 从 MediaEntity 获取有价值的文件名（标题）。
         * 对于 pan123:// 与 guangya:// 优先从 remoteUrl 中提取文件名，否则使用实体标题。
         */
        fun resolveEntityTitle(entity: MediaEntity?, host: String): String? {
            // Only pan123 and guangya hosts read a file name from the JSON remoteUrl; other
            // schemes go straight to the entity title.
            val fromUrl = when {
                host.startsWith("pan123://", ignoreCase = true) -> {
                    extractPan123FileName(entity?.remoteUrl)
                }
                host.startsWith("guangya://", ignoreCase = true) -> {
                    extractGuangYaFileName(entity?.remoteUrl)
                }
                else -> null
            }
            // A name from remoteUrl wins when CloudSchemes.isUnmatchedTitle accepts it; otherwise
            // the stored entity title is tried under the same check, and null means neither is
            // usable.
            if (fromUrl != null && CloudSchemes.isUnmatchedTitle(fromUrl, host)) return fromUrl
            val entityTitle = entity?.title?.trim()
            return if (entityTitle != null && CloudSchemes.isUnmatchedTitle(entityTitle, host)) entityTitle else null
        }

        fun serializeCast(casts: List<TmdbCast>?): String? {
            if (casts.isNullOrEmpty()) return null
            // At most the first 20 cast members are stored; a missing TMDB order falls back to the
            // member's position in the list, so the first actor without an order gets 0.
            val storedActors = casts
                .take(20)
                .mapIndexed { index, cast ->
                    StoredActor(
                        id = cast.id,
                        name = cast.name,
                        character = cast.character,
                        order = cast.order ?: index
                    )
                }
            return try {
                Gson().toJson(storedActors).also {
                    Timber.d("🎭 [Actors] Serialized ${storedActors.size} actors for JSON, length=${it.length}")
                }
            } catch (e: Exception) {
                // Passed to ScrapeErrorHandler before logging so coroutine cancellation is not
                // turned into a plain null result.
                ScrapeErrorHandler.propagateCancellation(e)
                Timber.e(e, "🎭 [Actors] Failed to serialize actors")
                null
            }
        }

        fun serializeCompanies(companies: List<TmdbCompany>?): String? {
            if (companies.isNullOrEmpty()) return null
            return try {
                // Only company names are stored, as a JSON array of strings; logos and ids are
                // dropped.
                Gson().toJson(companies.map { it.name })
            } catch (e: Exception) {
                ScrapeErrorHandler.propagateCancellation(e)
                Timber.e(e, "Failed to serialize production companies")
                null
            }
        }

        // Watchdog throttle: checkBlockedTasks runs at most once per interval over 3000 ms, lists
        // tasks older than the minimum elapsed time, and names at most
        // WATCHDOG_BLOCKED_TASKS_LOG_INTERVAL of them.
        const val WATCHDOG_INTERVAL_MS = 3000L
        const val WATCHDOG_BLOCKED_TASKS_LOG_INTERVAL = 5
        // Minimum elapsed time to log a task as blocked
        const val WATCHDOG_BLOCKED_MIN_ELAPSED_MS = 5000L

        // reasoningPrefilterEnabled: when on, FAILED files go through preFilterFileNames
        // before reasoning; dropped files are saved with a local fallback instead.
        @Volatile
        var reasoningPrefilterEnabled = false

        // reasoningPriorityQueueEnabled: when on, the reasoning queue is sorted by score.
        @Volatile
        var reasoningPriorityQueueEnabled = false
    }

    /**
     * AI-first media resolution.
     * Sends the file name to the AI for structured title extraction, then searches
     * TMDB with each title candidate, falling back to local parsing when that fails.
     *
     * @param localPath Local file path or cloud drive path of the file
     * @param sourceId Id of the source the file belongs to; may be blank
     */
    suspend fun resolveMedia(localPath: String, sourceId: String): ScrapeResult {
        // Language is captured once here so every TMDB call for this file uses the same language
        // even if the app language changes midway.
        val context = ScrapeContext(LanguageManager.tmdbLanguageCode, localPath)
        // For cloud paths this reads the stored entry; an empty string means no readable name was
        // found, which is handled just below.
        val fileName = resolveCloudFileName(localPath, sourceId)
        Timber.i("[Reasoning] Processing: $fileName")

        // Both early exits write REASONING_FAILED through markReasoningFailed before returning a
        // fallback result, so the AI is never called for these inputs.
        if (fileName.isBlank()) {
            Timber.w("[Reasoning] No readable file name for path=$localPath, skipping AI (cloud id only)")
            return markReasoningFailed(localPath, sourceId, "No readable file name (cloud id only)")
        }

        if (fileName.length > 500) {
            Timber.w("[Reasoning] Filename too long (${fileName.length} chars), skipping")
            return markReasoningFailed(localPath, sourceId, "Filename too long")
        }

        try {
            // Call AI scraper with raw filename
            val aiStart = System.currentTimeMillis()
            // A dedicated reasoning scraper, when injected, replaces the default AI scraper for
            // this stage.
            val activeAiScraper = reasoningScraper ?: aiScraper
            Timber.i(
                "[Reasoning][Trace] AI start file=%s timeout=%dms scraper=%s",
                fileName, 90000L, activeAiScraper.javaClass.simpleName
            )
            // DeferralContext is installed as a coroutine context element so parseFilename can
            // flag that the AI is unavailable and supply a retry time, which is read after the
            // call returns.
            val deferralContext = DeferralContext()
            // Overall budget of the AI stage; a run longer than 90 s counts as a timeout
            val result = withTimeoutOrNull(125000L) {
                withContext(deferralContext) { activeAiScraper.parseFilename(fileName) }
            }
            val aiDuration = System.currentTimeMillis() - aiStart
            // A null result counts as a timeout only once at least 90,000 ms have passed; a
            // quicker null is treated as empty output or as a deferral, depending on the
            // DeferralContext.
            val isDeferred = result == null && aiDuration >= 90000L

            // Success requires a non-blank preferred title; a result with a blank title falls
            // through to the "invalid" diagnosis further down.
            if (result != null && result.preferredTitle.isNotBlank()) {
                Timber.i("[Reasoning][Trace] AI finished file=%s duration=%dms status=success", fileName, aiDuration)
                Timber.i("[Reasoning] AI result for $fileName: {title_zh=${result.titleZh}, title_en=${result.titleEn}, year=${result.year}, confidence=${result.confidence}, isTvShow=${result.isTvShow}} duration=${aiDuration}ms")

                // Extract season/episode from filename — fall back to DB for cloud sources
                val parsedInfo = if (isCloudDriveUrl(localPath)) {
                    FileNameParser.parseCloud(fileName)
                } else {
                    FileNameParser.parseLocal(localPath)
                }
                // The stored entry is consulted only for cloud paths whose file name lacks a
                // season or episode; its numbers then fill whichever of the two is missing.
                val mediaEntity = when {
                    !isCloudDriveUrl(localPath) -> null
                    parsedInfo.season != null && parsedInfo.episode != null -> null
                    else -> {
                        try {
                            val repo = repository.value
                            if (sourceId.isNotBlank()) repo.findMediaBySourceAndPath(localPath, sourceId) else repo.deleteMediaForSource(localPath)
                        } catch (e: Exception) {
                            // Cancellation is rethrown before the generic handling so a cancelled
                            // coroutine is not logged and treated as a missing entry.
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

                // Numbers parsed from the name win over stored ones; e.g. a parsed episode 5 with
                // stored season 2 and episode 7 gives season 2, episode 5.
                val finalSeason = parsedInfo.season ?: mediaEntity?.seasonNumber
                val finalEpisode = parsedInfo.episode ?: mediaEntity?.episodeNumber

                // AI values replace the title, year and TV flag, while technical fields parsed
                // from the file name are kept by copy.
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
                var aiContext: WeakCandidate? = null
                // Each title candidate is searched in turn and the loop stops at the first
                // accepted match; only the first weak candidate seen is kept, so an earlier
                // title's near miss wins over later ones.
                val aiSearchCandidates = buildTitleCandidates(result)
                for ((testTitle, titleSource) in aiSearchCandidates) {
                    val aiSearchInfo = aiParsedInfo.copy(title = testTitle)
                    Timber.i(
                        "[Reasoning][Trace] TMDB title='%s' lang=%s year=%s isTv=%s season=%s episode=%s",
                        testTitle, titleSource, aiSearchInfo.year, aiSearchInfo.isTvShow, aiSearchInfo.season, aiSearchInfo.episode
                    )
                    val outcome = scrapeWithFallback(aiSearchInfo, context, result.isDocumentary)
                    aiScrapeResult = outcome.accepted
                    if (aiContext == null) {
                        aiContext = outcome.weak
                    }
                    if (aiScrapeResult != null) break
                }

                if (aiScrapeResult == null) {
                    // When no title is accepted, the first weak candidate is turned into a full
                    // result via getDetailedInfo, without saving a lock or a semantic cache entry.
                    aiScrapeResult = resolveWeakMatch(aiContext, context)
                }

                if (aiScrapeResult == null) {
                    val tmdbDuration = System.currentTimeMillis() - tmdbStart
                    Timber.w("[Reasoning][Trace] All titles missed file=%s duration=%dms; local fallback", fileName, tmdbDuration)
                    // Local-only fallback when TMDB misses
                    val localResult = buildLocalFallback(localPath, aiParsedInfo)
                    aiScrapeResult = localResult ?: return markReasoningFailed(localPath, sourceId, "TMDB search failed")
                    Timber.i("[Reasoning] Local fallback SUCCESS: $fileName -> {title=${aiScrapeResult.title}}")
                } else {
                    val tmdbDuration = System.currentTimeMillis() - tmdbStart
                    Timber.i("[Reasoning][Trace] TMDB finished file=%s duration=%dms id=%s", fileName, tmdbDuration, aiScrapeResult.tmdbId)
                }

                return aiScrapeResult
            }

            // A fast null result with the deferral flag set means the AI was unavailable; the file
            // is returned to FAILED with a retry time instead of being marked as a reasoning
            // failure.
            if (result == null && !isDeferred && deferralContext.wasDeferred) {
                val retryAt = deferralContext.retryAtMs?.toString() ?: "unknown"
                Timber.w(
                    "[Reasoning][Diagnosis] file=%s aiStage=deferred retryAt=%s duration=%dms reason=ai_unavailable",
                    fileName, retryAt, aiDuration
                )
                return markReasoningDeferred(localPath, sourceId, deferralContext.retryAtMs)
            }

            // The three branches only choose the diagnosis logged; all of them continue to the
            // same local fallback below.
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

            // The reason is "Timeout" for any null result, including quick empty ones that were
            // not deferred, and "AI parse failed" when a result came back with a blank title.
            val reason = if (result == null) {
                "Timeout"
            } else {
                "AI parse failed"
            }
            return markReasoningFailed(localPath, sourceId, reason)
        } catch (e: Exception) {
            // Cancellation is rethrown so a cancelled scrape never writes a failure status or
            // falls back to local parsing.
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

    // ========== TMDB Search ==========

    private suspend fun enhanceMovieResult(
        result: TmdbMovieResult,
        isTvShow: Boolean,
        enhanceMissingTitlePool: Boolean
    ): CandidateWithTitlePool {
        // Candidates whose original language is English, or calls that do not ask for enhancement,
        // use only the search result's own title variants and skip any network call.
        if (result.original_language == "en") {
            return CandidateWithTitlePool(
                result = result,
                titlePool = MovieTitleScorer.collectTitleVariants(result)
            )
        }
        if (!enhanceMissingTitlePool) {
            return CandidateWithTitlePool(
                result = result,
                titlePool = MovieTitleScorer.collectTitleVariants(result)
            )
        }
        val mediaType = if (isTvShow) "tv" else "movie"
        // TitlePoolCache is checked by id and type before calling TMDB, so repeated searches that
        // surface the same foreign title fetch its English titles once.
        val cachedTitles = TitlePoolCache.getCachedTitles(result.id, mediaType)
        if (cachedTitles != null) {
            Timber.d("[Enhance] Cache hit for ${result.id}")
            return CandidateWithTitlePool(
                result = result,
                titlePool = MovieTitleScorer.collectTitleVariantsWithEnglish(result, cachedTitles),
                englishTitles = cachedTitles
            )
        }
        val enhancedTitles = fetchEnglishTitles(result.id, isTvShow)
        // Only non-empty title sets are cached, so a candidate with no English titles is fetched
        // again on the next search.
        if (enhancedTitles.isNotEmpty()) {
            TitlePoolCache.cacheTitles(mediaType, result.id, enhancedTitles)
        }
        return CandidateWithTitlePool(
            result = result,
            titlePool = MovieTitleScorer.collectTitleVariantsWithEnglish(result, enhancedTitles),
            englishTitles = enhancedTitles
        )
    }

    // ========== Language Selection ==========

    internal fun languageRank(language: String?, preferred: String): Int {
        val lang = language?.lowercase()
        val pref = preferred.lowercase()
        val basePref = pref.substringBefore("-")

        // Lower rank is better. With preferred "zh-CN": "zh" or "zh-cn" ranks 0, "en" ranks 1, a
        // missing or "00" language ranks 2, and "ja" ranks 3; with preferred "en-US", "en" already
        // matches at rank 0.
        return when {
            lang == null || lang == "00" -> 2
            lang == pref || lang == basePref -> 0
            lang == "en" -> 1
            else -> 3
        }
    }

    /**
     * Uses the same ranking as languageRank; selectPosterPath and selectByLanguage sort images by
     * it.
     */
    private fun languageMatchRank(language: String?, preferred: String): Int {
        val lang = language?.lowercase()
        val pref = preferred.lowercase()
        val basePref = pref.substringBefore("-")

        return when {
            lang == null || lang == "00" -> 2
            lang == pref || lang == basePref -> 0
            lang == "en" -> 1
            else -> 3
        }
    }

    // ========== Full Scrape Flow ==========

    internal suspend fun scrapeTitle(
        title: String,
        year: Int?,
        isTvShow: Boolean,
        isDocumentary: Boolean,
        language: String
    ): SearchResultWithCandidates {
        // Years before 1900 or missing are dropped so the TMDB search is not narrowed by an
        // implausible year.
        val scrapeYear = if (year != null && year >= 1900) year else null
        val effectiveTitle = title

        if (isDocumentary) {
            if (!LanguageManager.isDocumentaryTitle(effectiveTitle)) {
                LanguageManager.documentarySuffix
            }
        }

        // isDocumentary is passed as the isRetry argument of searchTv and searchMovie, so for
        // documentaries the query gets the documentary suffix unless the title already counts as
        // one.
        return if (isTvShow) {
            searchTv(
                ParsedInfo(title = effectiveTitle, year = scrapeYear, isTvShow = true),
                isDocumentary, language
            )
        } else {
            searchMovie(
                ParsedInfo(title = effectiveTitle, year = scrapeYear, isTvShow = false),
                isDocumentary, language
            )
        }
    }

    // ========== Utility ==========

    internal fun percentileValue(values: List<Long>, percentile: Double): Long {
        // Nearest-rank percentile: for [10, 20, 30, 40] at 0.9 the index is ceil(3.6) − 1 = 3,
        // giving 40; at 0.5 it is ceil(2) − 1 = 1, giving 20; a percentile of 0 would give −1 and
        // is clamped to 0.
        if (values.isEmpty()) return 0
        val sorted = values.sorted()
        val index = (kotlin.math.ceil(sorted.size * percentile).toInt() - 1)
            .coerceIn(0, sorted.lastIndex)
        return sorted[index]
    }

    internal fun pickFanartUrl(images: List<FanartImage>?, language: String): String? {
        // Images with blank URLs are removed first; a null list returns null straight away.
        val nonRepeatedImages = images
            ?.asSequence()
            ?.filter { it.url.isNotBlank() }
            ?.toList()
            ?: return null

        // Wide images, ratio above 1.5, are set aside; images whose width or height cannot be
        // parsed stay in, because isWideAspectRatio returns false for null dimensions.
        val nonSquareImages = nonRepeatedImages.filter { img ->
            val w = img.width?.toIntOrNull()
            val h = img.height?.toIntOrNull()
            !isWideAspectRatio(w, h)
        }

        // If every image is wide, all non-blank images are used instead of none. Sorting puts
        // exact language matches first, then by rank, so English beats untagged and other
        // languages, then more likes first.
        val filteredImages = nonSquareImages
            .ifEmpty { nonRepeatedImages }
            .sortedWith(
                compareByDescending<FanartImage> {
                    languageRank(it.lang, language) == 0
                }.thenBy {
                    languageRank(it.lang, language)
                }.thenByDescending {
                    it.likes?.toIntOrNull() ?: 0
                }
            )

        return filteredImages.firstOrNull()?.url
    }

    // 活跃任务跟踪


    /**
     * 序列化导演列表为JSON字符串
     *
     * @param crew TMDB 演职人员列表（包含 id, name, job）
     * @return JSON 字符串，列表为空或失败返回 null
     */
    fun serializeDirectors(crew: List<TmdbCrew>?): String? {
        if (crew == null || crew.isEmpty()) {
            return null
        }

        // Only crew whose job is exactly "Director" are kept, case-sensitive, and a person
        // credited twice appears once, by TMDB id.
        val directors = crew
            .filter { it.job == "Director" }
            // 按ID去重
            .distinctBy { it.id }
            .map { StoredDirector(id = it.id, name = it.name) }

        if (directors.isNotEmpty()) {
            return try {
                val json = Gson().toJson(directors)
                Timber.d("🎬 [Directors] Serialized ${directors.size} directors for JSON, length=${json.length}")
                json
            } catch (e: Exception) {
                ScrapeErrorHandler.propagateCancellation(e)
                Timber.e(e, "🎬 [Directors] Failed to serialize directors")
                null
            }
        } else {
            return null
        }
    }

    /**
     * ⭐ 阻塞任务 Watchdog：定期检查并记录运行时间过长的任务
     *
     * 仅记录 elapsedMs 超过 WATCHDOG_BLOCKED_MIN_ELAPSED_MS 的任务
     */
    private fun checkBlockedTasks() {
        val now = System.currentTimeMillis()
        // 用 compareAndSet 保证同一时间窗口内只触发一次
        val lastCheck = lastWatchdogCheckMs.get()
        // Returns unless more than 3000 ms passed since the last pass; the compareAndSet then lets
        // only one of several concurrent callers in the same window log.
        if (now - lastCheck <= WATCHDOG_INTERVAL_MS) return
        if (!lastWatchdogCheckMs.compareAndSet(lastCheck, now)) return

        // Only count tasks that have been running longer than the minimum threshold.
        val blockedTasks = activeScrapeTasks.values
            .filter { it.elapsedMs > WATCHDOG_BLOCKED_MIN_ELAPSED_MS }
            .sortedWith(ResultScoreComparator())
            .take(WATCHDOG_BLOCKED_TASKS_LOG_INTERVAL)
        // At most five tasks older than 5000 ms are listed, but the header reports the total
        // number of active tasks, including fresh ones.
        if (blockedTasks.isNotEmpty()) {
            val blockedInfo = blockedTasks.joinToString(", ") { task ->
                "$task=${task.elapsedMs}ms"
            }
            Timber.w("[Watchdog] BLOCKED tasks (${activeScrapeTasks.size} active): $blockedInfo")
        }
    }

    /**
     * Serialize TMDB video list to JSON string
     *
     * @param videos TMDB 视频响应对象（包含 results 列表）
     * @return JSON 字符串，失败返回 null
     */
    fun serializeTrailers(videos: TmdbVideos?): String? {
        // Logs the whole video payload at debug level before any filtering, so the raw TMDB data
        // is visible when trailer selection looks off.
        Timber.d("🎬 [Trailer] serializeTrailers called, videos=$videos")
        val resultsRef = videos?.results
        Timber.d("🎬 [Trailer] videos.results size=${resultsRef?.size ?: "null"}, raw results=$resultsRef")
        if (resultsRef == null || resultsRef.isEmpty()) {
            Timber.d("🎬 [Trailer] No video results from TMDB API")
            return null
        }

        // 记录原始 TMDB 数据
        resultsRef.forEach { video ->
            Timber.d("🎬 [Trailer] Raw video: key=${video.key}, type=${video.type}, site=${video.site}, official=${video.official}")
        }

        // 过滤掉站点为空的视频
        val validSites = resultsRef.filter { video ->
            !video.site.isNullOrBlank()
        }
        // Videos with no site are removed because playback needs a site to know where the key
        // points.
        Timber.d("🎬 [Trailer] After site filter: ${validSites.size} videos")

        // 过滤：仅保留 Trailer/Teaser/Clip 类型
        val filteredTrailers = validSites.filter { video ->
            video.type in listOf("Trailer", "Teaser", "Clip")
        }

        // Order: official videos first, then Vimeo before other sites, then Trailer before Teaser
        // or Clip, then newest publish value first; only the top five are turned into TrailerInfo.
        Timber.d("🎬 [Trailer] After type filter (Trailer/Teaser/Clip): ${filteredTrailers.size} videos")

        // 排序：优先官方 > 优先 Vimeo > 优先 Trailer > 按发布日期倒序
        val selectedTrailers = filteredTrailers.sortedWith(compareByDescending<TmdbVideo> { it.official }
            .thenByDescending { it.site == "Vimeo" }
            .thenBy { if (it.type == "Trailer") 0 else 1 }
            .thenByDescending { it.publishedAt })
            .take(5) // 最多保留5个
            .map {
                Timber.d("🎬 [Trailer] Selected: key=${it.key}, type=${it.type}, site=${it.site}, official=${it.official}")
                TrailerInfo(
                    key = it.key,
                    type = it.type,
                    name = it.name,
                    site = it.site ?: "YouTube",
                    official = it.official
                )
            }
        // An empty selection returns null rather than "[]", so callers see the same null as when
        // TMDB sent no videos.
        if (selectedTrailers.isEmpty()) {
            Timber.d("🎬 [Trailer] No trailers after filtering, returning null")
            return null
        }
        return try {
            val jsonString = Gson().toJson(selectedTrailers)
            Timber.d("🎬 [Trailer] Serialized ${selectedTrailers.size} trailers to JSON, length=${jsonString.length}")
            jsonString
        } catch (e: Exception) {
            ScrapeErrorHandler.propagateCancellation(e)
            Timber.e(e, "🎬 [Trailer] Failed to serialize trailers")
            null
        }
    }

    /**
     * 判断当前搜索结果是否适合增强刮削：
     * 查询需以拉丁字母为主，且候选中至少有一个非英语原产地的结果。
     */
    @VisibleForTesting
    fun isEnhanceEligible(
        info: ParsedInfo,
        candidates: List<TmdbMovieResult>
    ): Boolean {
        val query = info.title
        // 仅拉丁字母为主的查询触发
        val isLatinDominant = query.isNotBlank() && run {
            val latinRatio = query.count { it in 'A'..'Z' || it in 'a'..'z' }.toFloat() /
                query.count { it.isLetter() }.coerceAtLeast(1)
            // 拉丁字符占比 >50% 视为拉丁文字为主，否则至少要有 3 个连续拉丁字母
            latinRatio > 0.5f || Pattern.compile("[a-zA-Z]{3,}").matcher(query).find()
        }
        if (!isLatinDominant) {
            Timber.d("[Enhance] Skip: query not Latin-dominant")
            return false
        }
        // 候选中至少有一个非英语原产地
        val allNonEnglish = candidates.any { movie ->
            movie.original_language != null && movie.original_language != "en"
        }
        // Passes when at least one candidate has a known, non-English original language;
        // candidates with no language recorded do not count.
        if (!allNonEnglish) {
            Timber.d("[Enhance] Skip: all candidates are English-origin")
            return false
        }
        return true
    }

    /**
     * 恢复卡在REASONING状态的文件，将其重置为FAILED。
     *
     * @param source 媒体源
     * @param movieFiles 该文件夹中的媒体文件路径列表
     * @param movieFolderPath 电影文件夹路径
     */
    private suspend fun recoverReasoningStatus(
        source: String,
        movieFiles: List<String>,
        movieFolderPath: String
    ) {
        // Only rows still in REASONING are reset to FAILED; rows that reasoning already moved to
        // another status are left alone, and the count is only used for the log line.
        var recovered = 0
        for (filePath in movieFiles) {
            try {
                // Each file is read and updated on its own, so one failing lookup does not stop
                // recovery of the others.
                val existing = repository.value.findMediaBySourceAndPath(filePath, source)
                if (existing?.scrapeStatus == ScrapeStatus.REASONING) {
                    repository.value.updateScrapeStatus(
                        filePath,
                        source,
                        ScrapeStatus.FAILED
                    )
                    recovered++
                }
            } catch (e: Throwable) {
                // The third argument of this method is only a log label; scrapeFiles passes
                // reasons such as "timeout" or "cancelled".
                Timber.w(e, "[Phase2] Failed to recover REASONING status for path: $filePath")
            }
        }
        // Nothing is logged when no row needed resetting.
        if (recovered > 0) {
            Timber.w("[Phase2] Status recovery: $recovered files REASONING -> FAILED ($movieFolderPath)")
        }
    }

    /**
     * Fallback wrapper for scrapeWithFallback without force flag
     * 便捷方法，不带 force 标志，避免每次调用都指定 force=false
     */
    suspend fun scrapeWithoutForce(
        info: ParsedInfo,
        context: ScrapeContext
    ) = scrapeWithFallback(info, context, false)

    // Adds a trimmed, non-blank title that differs from the host title and was not seen before.
    fun addHostTitleCandidate(
        hostTitle: String,
        seen: LinkedHashSet<String>,
        out: ArrayList<Pair<String, String>>,
        source: String,
        title: String?
    ) {
        // The pair is stored as source then title, the reverse of the argument order; blank titles
        // return before seen is touched.
        val trimmed = title?.trim()?.takeIf { it.isNotBlank() } ?: return
        // seen is only updated when the title differs from the host, so a title equal to the host
        // never blocks a later identical candidate and is never added to out.
        if (isTitleDifferentFromHost(trimmed, hostTitle) && seen.add(trimmed)) {
            out.add(Pair(source, trimmed))
        }
    }

    // Builds a result from file-name parsing alone; null if no title can be parsed.
    fun buildLocalFallback(path: String, parsed: ParsedInfo?): ScrapeResult? {
        try {
            extractFileName(path)
            // Titles come from the supplied parse when given, else from parsing the full path; a
            // blank title yields null so callers can move on to markReasoningFailed.
            val info = parsed ?: FileNameParser.parse(path)
            if (info.title.isNotBlank()) {
                return ScrapeResult(
                    title = info.title,
                    overview = "",
                    year = info.year,
                    source = ScrapeSource.FILE_PARSING,
                    mediaType = if (info.isTvShow) "tv" else "movie",
                    season = info.season,
                    episode = info.episode
                )
            }
        } catch (e: Exception) {
            ScrapeErrorHandler.propagateCancellation(e)
            Timber.w(e, "[LocalFallback] Failed for: $path")
        }
        return null
    }

    // Collects distinct title variants from the parsed info, the file name and,
    // for episodes, the parent folder name.
    fun collectTitleVariants(path: String, fileName: String, parsed: ParsedInfo): List<String> {
        // Insertion order fixes search priority: parsed title, then the file name minus its last
        // extension, then extracted search terms, then folder-derived names; exact duplicates,
        // case-sensitive, are kept once.
        val titles = LinkedHashSet<String>()
        addTrimmedTitle(titles, parsed.title)
        // substringBeforeLast with no dot returns the whole name, so a file without extension
        // contributes its full name.
        addTrimmedTitle(titles, fileName.substringBeforeLast('.'))
        for (term in extractSearchTerms(fileName)) {
            addTrimmedTitle(titles, term)
        }
        // Folder names are only added for TV episodes carrying a season or episode number, where
        // the parent folder usually holds the series title.
        if (parsed.isTvShow && (parsed.season != null || parsed.episode != null)) {
            val folderName = extractParentFolderName(path)
            addTrimmedTitle(titles, folderName)
            if (!folderName.isNullOrBlank()) {
                // A folder name the parser cannot handle is skipped rather than aborting
                // collection.
                val folderInfo = runCatching { FileNameParser.parseFolderName(folderName) }.getOrNull()
                addTrimmedTitle(titles, folderInfo?.title)
                for (term in extractSearchTerms(folderName)) {
                    addTrimmedTitle(titles, term)
                }
            }
        }
        return titles.toList()
    }

    /**
     * Blank or null titles are ignored; others are added trimmed.
     */
    fun addTrimmedTitle(titles: LinkedHashSet<String>, title: String?) {
        val trimmed = title?.trim()?.takeIf { it.isNotBlank() } ?: return
        titles.add(trimmed)
    }

    /**
     * Returns the file to FAILED status rather than REASONING_FAILED and sets aiDeferred with the
     * retry time, so callers can tell an unavailable AI from a failed parse.
     */
    suspend fun markReasoningDeferred(
        path: String,
        sourceId: String,
        retryAfterMs: Long?
    ): ScrapeResult {
        // The status write happens before the result is built, so the DB reflects the deferral
        // even if the caller discards the result.
        repository.value.updateScrapeStatus(path, sourceId, ScrapeStatus.FAILED)
        val fileName = extractFileName(path)
        Timber.w(
            "[Reasoning] DEFERRED (AI unavailable): %s retryAt=%s",
            fileName,
            retryAfterMs?.toString() ?: "unknown"
        )
        return ScrapeResult(
            title = fileName,
            source = ScrapeSource.FALLBACK,
            mediaType = "unknown",
            aiDeferred = true,
            aiRetryAtMs = retryAfterMs
        )
    }

    /**
     * Writes REASONING_FAILED and returns a FALLBACK result titled with the file name; scrapeFiles
     * also uses it for files the pre-filter dropped.
     */
    suspend fun markReasoningFailed(
        path: String,
        sourceId: String,
        reason: String
    ): ScrapeResult {
        repository.value.updateScrapeStatus(path, sourceId, ScrapeStatus.REASONING_FAILED)
        val fileName = extractFileName(path)
        Timber.w("[Reasoning] FAILED: $fileName - $reason")
        return ScrapeResult(
            title = fileName,
            overview = "",
            source = ScrapeSource.FALLBACK,
            mediaType = "unknown"
        )
    }

    suspend fun enhanceCandidates(
        parsed: ParsedInfo,
        candidates: List<TmdbMovieResult>,
        isTvShow: Boolean
    ): List<CandidateWithTitlePool> {
        // No candidates means nothing to score, so an empty list is returned without checking
        // eligibility.
        if (candidates.isEmpty()) return emptyList()
        if (!isEnhanceEligible(parsed, candidates)) {
            Timber.d("[Enhance] Skip: conditions not met")
            return candidates.map { CandidateWithTitlePool(it, MovieTitleScorer.collectTitleVariants(it)) }
        }
        Timber.i("[Enhance] Triggered for query='${parsed.title}' candidates=${candidates.size}")
        // Candidates are processed one after another on the IO dispatcher; each may cost up to two
        // TMDB calls in fetchEnglishTitles.
        return withContext(Dispatchers.IO) {
            candidates.map { candidate ->
                val titles = MovieTitleScorer.collectTitleVariants(candidate)
                // English titles from TMDB are merged into the candidate's own variants, so
                // scoring can match a Latin query against a foreign-language result.
                titles.addAll(fetchEnglishTitles(candidate.id, isTvShow))
                CandidateWithTitlePool(candidate, titles)
            }
        }
    }

    /**
     * Fetches English title variants for a TMDB id: first from alternative_titles,
     * then, if none are found there, from the detail endpoint with language=en-US.
     *
     * Returns an empty set if neither source yields a title or a request fails.
     */
    suspend fun fetchEnglishTitles(tmdbId: Int, isTvShow: Boolean): Set<String> {
        // Any network or parsing failure in either step ends in the catch below and yields an
        // empty set.
        return try {
            // Step 1: Try the alternative_titles API
            val englishTitles = if (!isTvShow) {
                tmdbService.getMovieAlternativeTitles(tmdbId, ApiKeys.TMDB)
                    .results?.filter { it.iso_639_1 == "en" || it.iso_639_1 == null }
                    ?.map { it.title }?.filter { it.isNotBlank() }?.toSet() ?: emptySet()
            } else {
                tmdbService.getTvAlternativeTitles(tmdbId, ApiKeys.TMDB)
                    .results?.filter { it.iso_639_1 == "en" || it.iso_639_1 == null }
                    ?.map { it.title }?.filter { it.isNotBlank() }?.toSet() ?: emptySet()
            }

            // Alternative titles tagged "en" or untagged are taken; a non-empty set returns here
            // and skips the detail request.
            if (englishTitles.isNotEmpty()) {
                Timber.d("[Enhance] Got ${englishTitles.size} English titles from alternative_titles for $tmdbId: $englishTitles")
                return englishTitles
            }

            // Step 2: Fallback — get the English title directly from detail API
            // using language=en-US (TMDB returns the English name in the primary field)
            Timber.d("[Enhance] No English titles in alternative_titles, falling back to en-US detail for $tmdbId")
            val englishDetail = if (isTvShow) {
                tmdbService.getTvDetails(tmdbId, ApiKeys.TMDB, "en-US")
            } else {
                tmdbService.getMovieDetails(tmdbId, ApiKeys.TMDB, "en-US")
            }

            // TV details carry the English name in name, movies in title; any other type gives no
            // title.
            val englishTitleFromDetail = when (englishDetail) {
                is TmdbTvDetail -> englishDetail.name
                is TmdbMovieDetail -> englishDetail.title
                else -> null
            }

            val fallbackTitles = englishTitleFromDetail?.takeIf { it.isNotBlank() }
                ?.let { setOf(it) } ?: emptySet()

            if (fallbackTitles.isNotEmpty()) {
                Timber.d("[Enhance] Got English title from en-US detail for $tmdbId: $fallbackTitles")
            }
            fallbackTitles
        } catch (e: Exception) {
            // Cancellation is propagated first; every other failure just means no extra titles.
            ScrapeErrorHandler.propagateCancellation(e)
            Timber.w(e, "[Enhance] Failed to fetch English titles for $tmdbId")
            emptySet()
        }
    }

    // ── fanart.tv ──
    suspend fun fetchFanart(
        isTvShow: Boolean,
        tmdbId: Int,
        tvdbIdHint: Int?,
        language: String
    ): FanartLogoResult? {
        // A blank fanart.tv key turns the lookup off entirely, and fetchFanart returns null
        // without a network call.
        val apiKey = ApiKeys.FANART.takeIf { it.isNotBlank() } ?: return null
        return withContext(Dispatchers.IO) {
            lookupFanartLogo(isTvShow, tmdbId, apiKey, language, tvdbIdHint)
        }
    }

    // 用于等待所有异步下载完成的Job列表

    /**
     * 从TMDB搜索结果构建 ScrapeResult
     */
    suspend fun getDetailedInfo(
        result: TmdbMovieResult,
        parsed: ParsedInfo,
        isDocumentary: Boolean,
        context: ScrapeContext
    ): ScrapeResult? {
        val language = context.language
        val localPath = context.localPath
        // Any exception in this method makes it return null, which callers treat as no result for
        // this candidate.
        return try {
            Timber.d("📸 getDetailedInfo: Processing TMDB result ID=${result.id}, Lang=$language")

            // 获取详细信息（包含优质图片和外部ID和图标）
            val detail = if (parsed.isTvShow) {
                // fetchTvDetails and fetchMovieDetails return null on failure; every field below
                // then falls back to the search result, or to parsed info for the title, so a
                // failed detail fetch still builds a result.
                fetchTvDetails(result.id, language)
            } else {
                fetchMovieDetails(result.id, language)
            }

            // 提取图片（只使用TMDB真实数据）
            val rawPoster = when (detail) {
                is TmdbMovieDetail -> detail.poster_path
                is TmdbTvDetail -> detail.poster_path
                else -> null
            } ?: result.poster_path

            val rawBackdrop = when (detail) {
                is TmdbMovieDetail -> detail.backdrop_path
                is TmdbTvDetail -> detail.backdrop_path
                else -> null
            } ?: result.backdrop_path

            // Posters use the w500 size and backdrops w1280; the cache lookup below is keyed by
            // these full URLs.
            val posterPath = rawPoster?.let { buildImageUrl(it, "w500") }
            val backdropPath = rawBackdrop?.let { buildImageUrl(it, "w1280") }

            // 检查本地缓存，决定最终路径（优先本地，否则原始URL）
            val cachedPosterUrl = posterPath?.let { imageCacheManager.cachedImageLookup(it, ImageType.POSTER) }
            // 如果没有本地缓存，使用原始URL
            val finalPosterUrl = cachedPosterUrl ?: posterPath
            // A cached local path, when present, replaces the remote URL in the result so the UI
            // can load it from disk.
            val cachedBackdropUrl = backdropPath?.let { imageCacheManager.cachedImageLookup(it, ImageType.BACKDROP) }
            val finalBackdropUrl = cachedBackdropUrl ?: backdropPath
            
            // 保存原始URL用于后台下载
            val originalPosterUrl = posterPath
            val originalBackdropUrl = backdropPath

            // 启动异步下载（不阻塞当前流程）
            if (cachedPosterUrl == null && originalPosterUrl != null) {
                Timber.d("📸 [AsyncDownload] Launching poster download: localPath=$localPath, url=$originalPosterUrl")
                // Downloads are launched in the external scope so they outlive this call; their
                // jobs are recorded for waitForDownloads.
                val job = externalScope.launch(Dispatchers.IO) {
                    imageCacheManager.cacheImage(originalPosterUrl, ImageType.POSTER)
                }
                downloadJobs.add(job)
            }
            if (cachedBackdropUrl == null && originalBackdropUrl != null) {
                Timber.d("📸 [AsyncDownload] Launching backdrop download: localPath=$localPath, url=$originalBackdropUrl")
                val job = externalScope.launch(Dispatchers.IO) {
                    imageCacheManager.cacheImage(originalBackdropUrl, ImageType.BACKDROP)
                }
                downloadJobs.add(job)
            }

            // 2. IMDB ID & TVDB ID - 优先从详细信息中获取
            val externalIds = when (detail) {
                is TmdbMovieDetail -> detail.external_ids
                is TmdbTvDetail -> detail.external_ids
                else -> null
            }
            
            // 如果详情中没返回 external_ids (部分 TV)，尝试再请求一次
            val fallbackExternalIds = if (externalIds == null && parsed.isTvShow) {
                // Only TV results get a second request for external ids; a failure there, of any
                // kind, is swallowed and leaves both ids null.
                try { tmdbService.getTvExternalIds(result.id, ApiKeys.TMDB) } catch(e: Throwable) { null }
            } else null

            // Movies prefer the detail's own imdb_id and then external_ids; series use
            // external_ids and then the extra request.
            val imdbId = when(detail) {
                is TmdbMovieDetail -> detail.imdb_id ?: externalIds?.imdb_id
                is TmdbTvDetail -> externalIds?.imdb_id ?: fallbackExternalIds?.imdb_id
                else -> null
            }
            val tvdbId = externalIds?.tvdb_id ?: fallbackExternalIds?.tvdb_id
            
            // 3. 提取 Logo - 优先从详情(Images)获取，如果没有再查 Fanart
            val infos = when(detail) {
                is TmdbMovieDetail -> detail.images?.logos
                is TmdbTvDetail -> detail.images?.logos
                else -> null
            }
            
            var logoUrl: String? = null
            // TMDB logos are chosen by the same language ranking as posters, reusing
            // selectPosterPath, which builds a w500 URL.
            if (infos != null && infos.isNotEmpty()) {
                logoUrl = selectPosterPath(context.language, infos)
                Timber.d("TMDB Logo check: hasLogos=${infos.isNotEmpty()}, picked=$logoUrl")
            }

            // Fanart Logo Fallback
            var fanartResult: FanartLogoResult? = null
            // fanart.tv is only asked when TMDB returned no logo list at all; its result may also
            // supply a TVDB id used further down.
            if (infos == null || infos.isEmpty()) {
                Timber.d("TMDB has no logo data, trying Fanart API...")
                fanartResult = fetchFanart(parsed.isTvShow, result.id, tvdbId, context.language)
            }

            // A TMDB logo wins over the fanart one; only the final choice is downloaded in the
            // background.
            val finalLocalLogoUrl = logoUrl ?: fanartResult?.url

            if (finalLocalLogoUrl != null) {
                val source = if (logoUrl != null) "TMDB" else "Fanart"
                Timber.d("Final logo URL: source=$source, url=$finalLocalLogoUrl")
                // 启动异步下载（不阻塞当前流程）
                Timber.d("📸 [AsyncDownload] Launching logo download: localPath=$localPath, url=$finalLocalLogoUrl")
                val job = externalScope.launch(Dispatchers.IO) {
                    imageCacheManager.cacheImage(finalLocalLogoUrl, ImageType.LOGO)
                }
                downloadJobs.add(job)
            }

            // 本地化字段（优先使用详情请求的本地化语言数据，回退到搜索结果）
            // 标题
            val localTitle = when (detail) {
                is TmdbMovieDetail -> detail.title
                is TmdbTvDetail -> detail.name
                else -> null
            } ?: result.title ?: result.name ?: parsed.title

            // 简介
            var localOverview = when (detail) {
                is TmdbMovieDetail -> detail.overview
                is TmdbTvDetail -> detail.overview
                else -> null
            } ?: result.overview ?: ""
            // finalTitle starts as the localized title and is replaced by the episode name when
            // episode data below has one.
            var finalTitle = localTitle
            var stillUrl: String? = null
            
            // Episode 级别数据 - 使用 Season 缓存或单独 Episode 请求
            if (parsed.isTvShow && parsed.season != null && parsed.episode != null) {
                // The non-null assertions are covered by the null checks in the condition above.
                val season = parsed.season!!
                val epNum = parsed.episode!!
                
                try {
                    // 使用 TmdbSeasonCache 获取 season 数据
                    val cachedEp = TmdbSeasonCache.getEpisode(result.id, season, epNum)
                    
                    // A cache hit needs no network call; a miss fetches the whole season once so
                    // other episodes of the same season can hit the cache.
                    if (cachedEp != null) {
                        // 从 season 缓存中获取 episode 数据
                        Timber.d("🚀 [SeasonCache] Hit: TV=${result.id} S${season}E${epNum}")
                        cachedEp.name?.takeIf { it.isNotBlank() }?.let { finalTitle = it }
                        cachedEp.overview?.takeIf { it.isNotBlank() }?.let { localOverview = it }
                        
                        cachedEp.still_path?.let { stillPath ->
                            stillUrl = buildImageUrl(stillPath, "w500")
                            // 异步下载剧照到本地
                            externalScope.launch(Dispatchers.IO) {
                                // stillUrl is a captured var, so the compiler cannot smart-cast it
                                // inside the lambda; the assertion is needed even though it was
                                // just assigned. Stills are cached under the POSTER image type.
                                imageCacheManager.cacheImage(stillUrl!!, ImageType.POSTER)
                            }.also { downloadJobs.add(it) }
                        }
                    } else {
                        // 缓存未命中，获取整个 season 数据并缓存
                        Timber.d("🚀 [SeasonCache] Miss: TV=${result.id} S${season}, fetching...")
                        val seasonDetail = tmdbService.getTvSeasonDetails(
                            seriesId = result.id,
                            seasonNum = season,
                            apiKey = ApiKeys.TMDB,
                            language = language
                        )
                        // 缓存整个 season（供同季其他集复用）
                        TmdbSeasonCache.putSeason(result.id, season, seasonDetail)
                        // If the season list has no episode with this number, title, overview and
                        // still keep their series-level values.
                        Timber.d("🚀 [SeasonCache] Cached: TV=${result.id} S${season} with ${seasonDetail.episodes.size} episodes")
                        
                        // 从 season 数据中提取当前 episode
                        val ep = seasonDetail.episodes.find { it.episode_number == epNum }
                        ep?.let {
                            it.name?.takeIf { name -> name.isNotBlank() }?.let { finalTitle = it }
                            it.overview?.takeIf { ov -> ov.isNotBlank() }?.let { localOverview = it }
                            
                            it.still_path?.let { stillPath ->
                                stillUrl = buildImageUrl(stillPath, "w500")
                                // 异步下载剧照到本地
                                externalScope.launch(Dispatchers.IO) {
                                    imageCacheManager.cacheImage(stillUrl!!, ImageType.POSTER)
                                }.also { downloadJobs.add(it) }
                            }
                        }
                    }
                } catch (e: Exception) {
                    // After a season fetch or cache failure, a single-episode request is tried; if
                    // that also fails, series-level values are kept.
                    ScrapeErrorHandler.propagateCancellation(e)
                    Timber.w(e, "Failed to fetch season/episode metadata: ${e.message}")
                    // 回退：尝试使用单独 episode 请求方式
                    try {
                        val episodeDetail = tmdbService.getTvEpisodeDetails(
                            seriesId = result.id,
                            seasonNum = season,
                            episodeNum = epNum,
                            apiKey = ApiKeys.TMDB
                        )
                        episodeDetail.name?.takeIf { it.isNotBlank() }?.let { finalTitle = it }
                        episodeDetail.overview?.takeIf { it.isNotBlank() }?.let { localOverview = it }
                        episodeDetail.still_path?.let { stillPath ->
                            stillUrl = buildImageUrl(stillPath, "w500")
                            externalScope.launch(Dispatchers.IO) {
                                imageCacheManager.cacheImage(stillUrl!!, ImageType.POSTER)
                            }.also { downloadJobs.add(it) }
                        }
                    } catch (e2: Exception) {
                        ScrapeErrorHandler.propagateCancellation(e2)
                        Timber.w(e2, "Fallback episode API also failed: ${e2.message}")
                    }
                }
            }

            // Genres
            val genresList = when (detail) {
                is TmdbMovieDetail -> detail.genres
                is TmdbTvDetail -> detail.genres
                else -> null
            }
            // Genre names are joined with ", " and a genre without a name contributes an empty
            // string.
            val genresText = when (detail) {
                is TmdbMovieDetail -> detail.genres?.joinToString(", ") { it.name ?: "" }
                is TmdbTvDetail -> detail.genres?.joinToString(", ") { it.name ?: "" }
                else -> null
            }
            
            // Documentary Detection: parameter, TMDB genres or TV show type field
            val isGenreDocumentary = genresList != null && genresList.isNotEmpty() && genresList.any {
                // Genre id 99 is TMDB's Documentary genre; names containing "documentary" or the
                // Chinese word for documentary also match, so localized genre lists still count.
                it.id == 99 || // TMDB Documentary genre ID
                it.name?.contains("documentary", ignoreCase = true) == true ||
                it.name?.contains("纪录", ignoreCase = true) == true // Chinese
            }
            // Series carry a type field, and a type of "Documentary" marks the show regardless of
            // its genres.
            val isTypeDocumentary = detail is TmdbTvDetail &&
                detail.type?.equals("Documentary", ignoreCase = true) == true
            // Any of the three signals marks the result as documentary; the log names the
            // strongest source in the order type, genres, parameter.
            val isActualDocumentary = isDocumentary || isGenreDocumentary || isTypeDocumentary
            if (isActualDocumentary) {
                val source = if (isTypeDocumentary) "type field" else if (isGenreDocumentary) "genres" else "parameter"
                Timber.i("🎬 [Documentary] Detected documentary from $source for: ${result.title ?: result.name}")
            }
            
            // 原始标题不随语言变化
            val originalTitle = when(detail) {
                is TmdbMovieDetail -> detail.original_title
                is TmdbTvDetail -> detail.original_name
                else -> null
            } ?: result.unifiedOriginalTitle
            
            val releaseDateStr = when(detail) {
                is TmdbMovieDetail -> detail.releaseYear
                is TmdbTvDetail -> detail.releaseYear
                else -> null
            }
            
            // A year parsed from the file name takes precedence over the year of the TMDB release
            // date.
            val year = parsed.year ?: releaseDateStr?.toIntOrNull()
            
            // 获取 TVDB ID - 回退到 Fanart 结果
            val finalTvdbId =  tvdbId ?: fanartResult?.tvdbId

            // 评分信息
            val voteAverage = when(detail) {
                is TmdbMovieDetail -> detail.vote_average
                is TmdbTvDetail -> detail.vote_average
                else -> null
            } ?: result.vote_average
            
            val voteCount = when (detail) {
                 is TmdbMovieDetail -> detail.vote_count
                 is TmdbTvDetail -> detail.vote_count
                 else -> null
             }
             
            // TMDB's average vote is narrowed to Float for the result, e.g. 7.85 stays about 7.85.
            val rating = voteAverage?.toFloat()
            
            val mediaType = if (parsed.isTvShow) "tv" else "movie"
            val season = parsed.season
            val episode = parsed.episode
            // Series name is only set for TV results, preferring the detail name over the search
            // result name.
            val tvShowName = if (parsed.isTvShow) {
                (detail as? TmdbTvDetail)?.name ?: result.name
            } else null

            // --- 其他元数据提取 ---

            // 时长
            val runtime = when (detail) {
                is TmdbMovieDetail -> detail.runtime
                is TmdbTvDetail -> detail.averageRuntime
                else -> null
            }

            // 标语
            val tagline = when (detail) {
                is TmdbMovieDetail -> detail.tagline
                is TmdbTvDetail -> detail.tagline
                else -> null
            }

            // 摄制公司
            val companiesList = when (detail) {
                is TmdbMovieDetail -> detail.production_companies
                is TmdbTvDetail -> detail.production_companies
                else -> null
            }
            // The serializer helpers return null for empty input, so absent data is stored as null
            // rather than an empty JSON array.
            val productionCompanies = serializeCompanies(companiesList)

            // 摄制国家
            val productionCountries = when (detail) {
                is TmdbMovieDetail -> detail.production_countries?.joinToString(",") { "${it.name} (${it.iso_3166_1})" }
                is TmdbTvDetail -> detail.production_countries?.joinToString(",") { "${it.name} (${it.iso_3166_1})" }
                else -> null
            }

            // 状态
            val status = when (detail) {
                is TmdbMovieDetail -> detail.status
                is TmdbTvDetail -> detail.status
                else -> null
            }

            // 原始语言
            val originalLanguage = when (detail) {
                is TmdbMovieDetail -> detail.original_language
                is TmdbTvDetail -> detail.original_language
                else -> null
            }

            // 预告片 (Trailer)
            val videos = when (detail) {
                is TmdbMovieDetail -> {
                    Timber.d("🎬 [Trailer] TmdbMovieDetail.videos: ${detail.videos}, results size: ${detail.videos?.results?.size}")
                    detail.videos
                }
                is TmdbTvDetail -> {
                    Timber.d("🎬 [Trailer] TmdbTvDetail.videos: ${detail.videos}, results size: ${detail.videos?.results?.size}")
                    detail.videos
                }
                else -> null
            }
            // Trailers, cast and directors are stored as JSON strings built by the serializers
            // above.
            val trailersJson = serializeTrailers(videos)
            Timber.d("🎬 [Trailer] Final trailersJson: ${trailersJson?.let { "length=${it.length}" } ?: "NULL"}")
            
            // 演员表 (Cast) 和导演 (Crew)
            val credits = when (detail) {
                is TmdbMovieDetail -> detail.credits
                is TmdbTvDetail -> detail.credits
                else -> null
            }
            val castJson = serializeCast(credits?.cast)
            val directorsJson = serializeDirectors(credits?.crew)

            // Source is always API here; season and episode come straight from the parsed info,
            // not from TMDB.
            return ScrapeResult(
                title = finalTitle,
                originalTitle = originalTitle,
                overview = localOverview,
                year = year,
                tmdbId = result.id,
                imdbId = imdbId,
                tvdbId = finalTvdbId,
                tmdbRating = rating,
                tmdbVoteCount = voteCount,
                posterUrl = finalPosterUrl,
                backdropUrl = finalBackdropUrl,
                source = ScrapeSource.API,
                mediaType = mediaType,
                season = season,
                episode = episode,
                seriesName = tvShowName,
                genres = genresText,
                isDocumentary = isActualDocumentary,
                logoUrl = finalLocalLogoUrl,
                stillUrl = stillUrl,
                runtimeMinutes = runtime,
                tagline = tagline,
                productionCompaniesJson = productionCompanies,
                productionCountries = productionCountries,
                status = status,
                originalLanguage = originalLanguage,
                trailersJson = trailersJson,
                actorsJson = castJson,
                directorsJson = directorsJson
            )

        } catch (e: Exception) {
            ScrapeErrorHandler.propagateCancellation(e)
            Timber.e(e, "Error getting detailed info for TMDB ID: ${result.id}")
            null
        }
    }

    /**
     * 按首选语言获取最佳背景图 URL
     *
     * @param tmdbId TMDB ID
     * @param isTvShow 是否为电视剧
     * @param preferredLanguage 首选语言
     */
    suspend fun getBackdropUrl(
        tmdbId: Int,
        isTvShow: Boolean,
        preferredLanguage: String
    ): String? {
        // Performs an uncached detail request in the preferred language; any failure returns null.
        return try {
            // Get the best backdrop from TMDB
            val videos = if (isTvShow) {
                tmdbService.getTvDetails(tmdbId, ApiKeys.TMDB, preferredLanguage).images
            } else {
                tmdbService.getMovieDetails(tmdbId, ApiKeys.TMDB, preferredLanguage).images
            }
            
            // Select best backdrop based on language priority
            val backdrop = videos?.backdrops?.selectByLanguage(preferredLanguage)
            // The backdrop is returned at the "original" size, not the w1280 used by
            // getDetailedInfo.
            backdrop?.file_path?.let { buildImageUrl(it, "original") }
        } catch (e: Exception) {
            ScrapeErrorHandler.propagateCancellation(e)
            Timber.w(e, "Failed to get backdrop URL: ${e.message}")
            null
        }
    }

    /**
     * Picks the image with the best language rank, breaking ties by the higher vote average; an
     * empty list returns null.
     */
    private fun List<TmdbImage>.selectByLanguage(language: String): TmdbImage? =
        minWithOrNull(compareBy<TmdbImage> { languageMatchRank(it.iso_639_1, language) }.thenByDescending { it.vote_average ?: 0.0 })

    /**
     * 等待所有异步下载任务完成(带超时)
     * 
     * @param timeoutMs 超时时间(毫秒)
     */
    suspend fun waitForDownloads(timeoutMs: Long = 30_000) {
        // Returns at once when nothing is pending, to avoid the log line and the timeout setup.
        if (downloadJobs.isEmpty()) return
        
        Timber.i("⏳ Waiting for ${downloadJobs.size} background downloads to complete...")
        // On timeout only the wait is abandoned; the jobs keep running in externalScope, and the
        // list is cleared anyway.
        withTimeoutOrNull(timeoutMs) {
            downloadJobs.joinAll()
        } ?: Timber.w("⚠️ Download timeout reached, some assets may not be cached yet")
        
        downloadJobs.clear()
    }




    /**
     * Builds a placeholder search result from the known id so getDetailedInfo can fill the real
     * fields from the detail request; the placeholder's language and zero vote are replaced when
     * the detail has them.
     */
    suspend fun scrapeMovie(id: Int, info: ParsedInfo, context: ScrapeContext): ScrapeResult? {
        // When called with a known TMDB ID, we construct a dummy result and fetch detail
        val dummy = TmdbMovieResult(
            id = id,
            title = info.title,
            name = if (info.isTvShow) info.title else null,
            original_title = info.title,
            original_language = "zh",
            overview = null,
            poster_path = null,
            backdrop_path = null,
            release_date = null,
            first_air_date = null,
            vote_average = 0.0
        )
        // Documentary flag is passed as false; getDetailedInfo can still detect a documentary from
        // genres or the series type.
        return getDetailedInfo(dummy, info, false, context)
    }

    suspend fun fetchMovieDetails(tmdbId: Int, language: String): TmdbMovieDetail? {
        // Ids of zero or below bypass the cache completely, both for reads and writes.
        if (tmdbId > 0) {
            val key = buildCacheKey(tmdbId, "movie", language)
            // An entry older than seven days is ignored but not removed; a successful fetch below
            // overwrites it.
            synchronized(detailCacheLock) { detailCache.get(key) }?.let { entry ->
                // Cached details stay valid for seven days.
                if (System.currentTimeMillis() - entry.savedAtMs <= 604_800_000L) return entry.detail
            }
        }

        // Credits, images, videos and external ids are appended to one request, and image
        // languages are limited to English and untagged.
        val result = try {
            tmdbService.getMovieDetails(
                movieId = tmdbId,
                apiKey = ApiKeys.TMDB,
                language = language,
                includeImageLanguage = "en,null",
                appendToResponse = "credits,images,videos,external_ids"
            )
        } catch (e: Exception) {
            ScrapeErrorHandler.propagateCancellation(e)
            Timber.e(e, "Error fetching movie details for ID: $tmdbId")
            null
        }

        // Failed fetches are not cached, so the next call retries the network.
        if (result != null && tmdbId > 0) {
            val key = buildCacheKey(tmdbId, "movie", language)
            synchronized(detailCacheLock) {
                detailCache.put(key, DetailCacheEntry(System.currentTimeMillis(), result))
            }
        }
        return result
    }

    /**
     * Same caching rules as fetchMovieDetails, in the separate TV cache and with "tv:" keys.
     */
    suspend fun fetchTvDetails(tmdbId: Int, language: String): TmdbTvDetail? {
        if (tmdbId > 0) {
            val key = buildCacheKey(tmdbId, "tv", language)
            synchronized(detailCacheLock) { tvDetailCache.get(key) }?.let { entry ->
                // Cached details stay valid for seven days.
                if (System.currentTimeMillis() - entry.savedAtMs <= 604_800_000L) return entry.detail
            }
        }
        val result = try {
            tmdbService.getTvDetails(
                seriesId = tmdbId,
                apiKey = ApiKeys.TMDB,
                language = language,
                includeImageLanguage = "en,null",
                appendToResponse = "credits,images,videos,external_ids"
            )
        } catch (e: Exception) {
            ScrapeErrorHandler.propagateCancellation(e)
            Timber.e(e, "Error fetching TV details for ID: $tmdbId")
            null
        }
        // Stores the time of saving with the detail so the seven-day check can use it later.
        if (result != null && tmdbId > 0) {
            val key = buildCacheKey(tmdbId, "tv", language)
            synchronized(detailCacheLock) {
                tvDetailCache.put(key, TvDetailCacheEntry(System.currentTimeMillis(), result))
            }
        }
        return result
    }

    /**
     * Picks the poster that best matches [language] and returns its w500 URL.
     * Posters passing the filter are preferred; if none pass, all posters are considered.
     */
    fun selectPosterPath(language: String, posters: List<TmdbImage>?): String? {
        // A null list gives null; an empty list also ends in null because firstOrNull finds
        // nothing.
        if (posters == null) return null
        val filtered = posters.asSequence().filter { !it.file_path.isNullOrBlank() }.toList()
        // Images with a usable file path are preferred; only when none has one is the full list
        // used.
        val candidates = if (filtered.isNotEmpty()) filtered.asSequence() else posters.asSequence()
        // Sort order: best language rank, then widest, then tallest, then highest vote average.
        val candidate = candidates
            .sortedWith(compareBy<TmdbImage> { languageMatchRank(it.iso_639_1, language) }
            .thenByDescending { it.width ?: 0 }
            .thenByDescending { it.height ?: 0 }
            .thenByDescending { it.vote_average })
            .firstOrNull() ?: return null

        return buildImageUrl(candidate.file_path, "w500")
    }

    /**
     * Pre-filters filenames before API calls so noise is removed and queries stay focused.
     * Returns kept/dropped candidates along with estimated confidence scores.
     */
    suspend fun preFilterFileNames(fileNames: List<String>, sourceId: String): Pair<List<PreFilterDecision>, List<PreFilterDecision>> {
        // Every input ends in exactly one of the two lists, in input order.
        val keep = mutableListOf<PreFilterDecision>()
        val drop = mutableListOf<PreFilterDecision>()

        fileNames.forEach { rawName ->
            val resolvedFileName = resolveCloudFileName(rawName, sourceId).trim()
            // Extension is removed before tokenizing; example "2019.mkv" leaves "2019", a
            // year-only token, which is dropped with no_title_tokens_after_denoise.
            val cleaned = resolvedFileName.substringBeforeLast('.', resolvedFileName).trim()
            // Example "1080p.x265.mkv": tokens 1080p and x265 are both technical, so informative
            // is empty with two noise tokens and the file is dropped as noise_only_tokens.
            val tokens = tokenize(cleanTitle(cleaned))
            val rareNoise = tokens.count { isTechnicalToken(it) }

            // Informative tokens exclude technical tokens and four-digit years from 1900 to 2030,
            // and must contain a letter or CJK ideograph, so pure numbers never count.
            val informative = tokens.filterNot {
                isTechnicalToken(it) || it.toIntOrNull()?.let { n -> n in 1900..2030 && it.length == 4 } == true
            }.filter { containsLetters(it) }

            // Checks run top to bottom and the first match decides; only inputs passing them all
            // are kept, scored by assessFileNameQuality on the resolved name.
            val candidate = when {
                resolvedFileName.equals("invalid_path", ignoreCase = true) ->
                    PreFilterDecision(rawName, resolvedFileName, false, "invalid_path_literal", 0.0)
                resolvedFileName.isBlank() && isCloudDriveUrl(rawName) ->
                    PreFilterDecision(rawName, resolvedFileName, false, "cloud_no_readable_name", 0.0)
                resolvedFileName.isBlank() || cleaned.isBlank() ->
                    PreFilterDecision(rawName, resolvedFileName, false, "empty_name_or_only_extension", 0.0)
                tokens.isEmpty() ->
                    PreFilterDecision(rawName, resolvedFileName, false, "no_valid_tokens", 0.0)
                informative.isEmpty() && rareNoise > 0 ->
                    PreFilterDecision(rawName, resolvedFileName, false, "noise_only_tokens", 0.0)
                informative.isEmpty() ->
                    PreFilterDecision(rawName, resolvedFileName, false, "no_title_tokens_after_denoise", 0.0)
                else -> {
                    val score = assessFileNameQuality(resolvedFileName).first.toDouble()
                    PreFilterDecision(rawName, resolvedFileName, true, "valid", score)
                }
            }

            if (candidate.keep) {
                keep += candidate
                Timber.i("[Phase2][PreFilter] keep file=%s score=%.1f", candidate.fileName, candidate.score)
            } else {
                drop += candidate
                Timber.w("[Phase2][PreFilter] drop file=%s reason=%s", candidate.fileName, candidate.reason)
            }
        }

        Timber.i("[Phase2][PreFilter] summary total=%d drop=%d keep=%d", fileNames.size, drop.size, keep.size)
        // Pair order is kept first and dropped second, matching the destructuring in scrapeFiles.
        return keep to drop
    }

    suspend fun resolveCloudFileName(fileName: String, sourceId: String?): String {
        // Non-cloud inputs never touch the repository; their name is extracted from the path or
        // URL.
        if (!isCloudDriveUrl(fileName)) return extractFileName(fileName)
        // Cloud paths are resolved through the stored media entry.
        val media: MediaEntity? = try {
            if (sourceId.isNullOrBlank()) {
                repository.value.deleteMediaForSource(fileName)
            } else {
                repository.value.findMediaBySourceAndPath(fileName, sourceId)
            }
        } catch (e: CancellationException) {
            // This CancellationException is the JVM type that coroutine cancellation uses, so
            // rethrowing here keeps cancellation from being swallowed by the generic catch.
            throw e
        } catch (e: Exception) {
            ScrapeErrorHandler.propagateCancellation(e)
            Timber.w(e, "[Reasoning] Failed to query DB for cloud path")
            null
        }
        // No stored entry, or no acceptable title, yields an empty string rather than null.
        return resolveEntityTitle(media, fileName).orEmpty()
    }

    suspend fun saveAcceptedMatch(match: ScrapeResult, parsed: ParsedInfo, lockPath: String?) {
        // Results without a TMDB id cannot be locked or cached, so nothing is saved.
        val tmdbId = match.tmdbId ?: return
        Timber.i(
            "[Search] Accepted id=%s title='%s' type=%s year=%s lockPath='%s'; save semantic cache",
            tmdbId,
            parsed.title,
            match.mediaType,
            parsed.year,
            lockPath
        )
        // A lock is only written when a lock path is given; scrapeLocalPath passes null for
        // non-junk movies, so only series or folder-derived matches lock their folder.
        if (lockPath != null) {
            episodeLockManager.saveLock(lockPath, tmdbId, match.mediaType, match.seriesName, false)
        }
        // The semantic cache is keyed by the normalized query title, not by the title TMDB
        // returned.
        val normalizedTitle = TitleNormalizer.normalize(parsed.title)
        saveSemanticCache(normalizedTitle, tmdbId, match.mediaType, parsed.year)
    }

    suspend fun resolveWeakMatch(candidate: WeakCandidate?, context: ScrapeContext): ScrapeResult? {
        candidate ?: return null
        Timber.i(
            "[Search] Resolve weak id=%s title='%s' isTv=%s season=%s episode=%s isDoc=%s; skip lock/semantic cache",
            candidate.result.id,
            candidate.info.title,
            candidate.info.isTvShow,
            candidate.info.season,
            candidate.info.episode,
            candidate.isDocumentary
        )
        // Unlike saveAcceptedMatch, nothing is persisted for a weak match; it only builds the full
        // result.
        return getDetailedInfo(candidate.result, candidate.info, candidate.isDocumentary, context)
    }

    suspend fun saveSemanticCache(normalizedQuery: String, tmdbId: Int, mediaType: String, year: Int?) {
        // Blank keys are not stored; insert errors are logged and otherwise ignored.
        if (normalizedQuery.isBlank()) return
        try {
            semanticCacheDao.insert(SemanticCacheEntity(normalizedQuery, tmdbId, mediaType, year))
            Timber.d("💾 [SemanticCache] Saved: $normalizedQuery -> $tmdbId")
        } catch (e: Exception) {
            ScrapeErrorHandler.propagateCancellation(e)
            Timber.e(e, "Failed to save to semantic cache")
        }
    }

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
        // Language is captured once so every call for this path uses the same language.
        val snapshot = ScrapeContext(LanguageManager.tmdbLanguageCode, localPath)
        Timber.i("🌐 [Language] Snapshot: ${snapshot.language}")

        // 🔒 成人内容拦截:不匹配 TMDB
        if (AdultContentFilter.isAdultContent(localPath)) {
            // Adult content returns before any DB or network access, with the file name as title.
            val fileName = extractFileName(localPath)
            Timber.w("🚫 [AdultFilter] Skipping scraping for adult content: $fileName")
            return buildAdultSkipMedia(fileName)
        }

        try {
            Timber.w("Raw localPath: $localPath")
            var dbEntry: MediaEntity? = null
            // Only cloud paths read the stored entry, whose title may be more readable than the
            // path itself.
            val isCloudPath = isCloudDriveUrl(localPath)
            if (isCloudPath) {
                try {
                    dbEntry = if (sourceId.isNullOrBlank()) {
                        repository.value.deleteMediaForSource(localPath)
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
                    ScrapeErrorHandler.propagateCancellation(e)
                    Timber.w(e, "[CloudScrape] Failed to query DB for cloud path")
                    dbEntry = null
                }
            }
            // True only for cloud paths whose stored title passes CloudSchemes.isUnmatchedTitle.
            val entryTitleUsable = isCloudPath && CloudSchemes.isUnmatchedTitle(dbEntry?.title, localPath)
            // For pan123 paths not yet matched to TMDB, the directory-context fallback is tried
            // even when the stored title is usable.
            val shouldPreferPan123CloudFallback = entryTitleUsable
                    && localPath.startsWith("pan123://", ignoreCase = true)
                    && dbEntry?.tmdbId == null
            // Fallback candidates are only built for cloud paths with an unusable title, or for
            // the pan123 case above.
            val fallback = if (isCloudPath && (!entryTitleUsable || shouldPreferPan123CloudFallback)) {
                resolveFallback(dbEntry, localPath)
            } else {
                null
            }
            // A cloud path with neither a usable stored title nor a fallback candidate is not
            // searched at all.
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
            // Three sources in order: the stored entry, when its title is usable and no fallback
            // was chosen; then the fallback's parsed info; otherwise the path is parsed.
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
            val searchInput = fallback?.parseInput
                ?: (if (isCloudPath) resolveEntityTitle(dbEntry, localPath) else null)
                ?: extractFileName(localPath)

            // Key under which the folder's TMDB id is locked
            val lockKey: String? = if (localPath.startsWith("pan123://", ignoreCase = true) && dbEntry != null) {
                // pan123 lock keys come from the directory context in remoteUrl; local paths lock
                // on their parent directory, and other cloud paths get no lock key.
                Pan123ScrapeContext.lockKey(
                    Pan123ScrapeContext.read(dbEntry.remoteUrl, dbEntry.sourceId),
                    info
                )
            } else if (!isCloudPath) {
                try {
                    File(localPath).parent
                } catch (e: Exception) {
                    ScrapeErrorHandler.propagateCancellation(e)
                    null
                }
            } else {
                null
            }

            // An id embedded in the path or search input short-circuits the search; its own lock
            // key, if any, is saved with the final flag set to true.
            val embeddedTmdbId = TmdbIdParser.findTmdbIdInPath(localPath, searchInput)
            if (embeddedTmdbId != null) {
                // A failed direct lookup falls through to the folder lock and the normal search
                // below.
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
                // Candidates gathered from the title, the file name and folder names are matched
                // against the lock manager's stored titles for this key.
                val candidates = collectTitleVariants(localPath, searchInput, info)
                // pan123 paths are never treated as episodic here, even when a season or episode
                // was parsed.
                val isEpisodic = !localPath.startsWith("pan123://", ignoreCase = true)
                        && info.isTvShow
                        && (info.season != null || info.episode != null)
                val lockedTmdbId = episodeLockManager.findLockedTmdbId(lockKey, candidates, isEpisodic)
                if (lockedTmdbId != null) {
                    Timber.i("🎯 [FolderLock] Using locked ID $lockedTmdbId for folder: $lockKey")
                    // A purely numeric title in 1..999 is taken as the episode number
                    val titleNumber = info.title.toIntOrNull()?.takeIf { it in 1..999 }
                    // Example: a locked folder holding "07.mkv" parses to title "7" with no
                    // episode, so episode becomes 7 and the lookup is done as a TV show.
                    val lockedInfo = info.copy(episode = info.episode ?: titleNumber, isTvShow = true)
                    val result = lookupByEmbeddedId(lockedTmdbId, lockedInfo, snapshot)
                    if (result != null) {
                        return result
                    }
                    Timber.w("[FolderLock] Lock detail lookup failed, fallback to search: tmdbId=$lockedTmdbId")
                }
            }

            // Junk titles on cloud paths stop here with the cloud fallback; local junk titles stop
            // only when severe, and milder junk is retried from the parent folder.
            val isJunk = JunkDetector.isJunkTitle(info.title)
            if (isJunk) {
                if (isCloudPath) {
                    Timber.w("[CloudScrape] Skip JunkFix for cloud path: $localPath, parsedTitle=${info.title}")
                    return buildCloudFallbackMedia(localPath, info.title)
                }
                // Severe junk skips both AI and search and returns the file-name fallback.
                if (JunkDetector.isSevereJunkTitle(info.title)) {
                    Timber.w(
                        "[JunkDetector] SEVERE junk, skipping AI: '%s' -> '%s'",
                        searchInput,
                        info.title
                    )
                    return buildFileFallbackMedia(localPath)
                }
            }

            // The parent folder replaces the junk title as search input; a missing parent ends in
            // the file-parsing result.
            val parentInput = if (isJunk) extractParentFolderName(localPath) else null
            val searchInfo: ParsedInfo = if (isJunk) {
                if (parentInput.isNullOrBlank()) {
                    Timber.w("[JunkFix] No parent input path='%s'; file parsing fallback", localPath)
                    return buildMediaFromFileInfo(info)
                }
                // Parent folder parsing supplies the title, with season and episode from the file
                // filling gaps the folder name lacks.
                val parentInfo = FileNameParser.parseFolderName(parentInput)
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
            // First pass searches the parsed or parent title without the documentary flag.
            val searchOutcome = scrapeWithoutForce(searchInfo, snapshot)
            val match = searchOutcome.accepted
            if (match != null) {
                // Non-junk movie matches are saved without a lock key; series and matches from a
                // junk file's parent folder lock the folder.
                saveAcceptedMatch(match, searchInfo, if (!isJunk && !searchInfo.isTvShow) null else lockKey)
                return match
            }
            // The first weak candidate is kept so it can still be resolved if the AI titles below
            // miss as well.
            var weakCandidate = searchOutcome.weak
            // AI is given the parent folder name for junk files, otherwise the search input.
            val aiTarget = parentInput ?: searchInput
            // For cloud paths, the AI only runs on a title isScrapableTitle accepts; local targets
            // always qualify.
            val targetUsable = if (isCloudPath) {
                isScrapableTitle(aiTarget, localPath)
            } else {
                true
            }
            Timber.i(
                "[AI_SCRAPE] Ordinary AI start target='%s' path='%s' usable=%s weakId=%s",
                aiTarget,
                localPath,
                targetUsable,
                weakCandidate?.result?.id
            )

            val aiResult: AIParseResult? = if (targetUsable) {
                try {
                    // withTimeout throws TimeoutCancellationException, which is caught so a slow
                    // AI counts as no result instead of cancelling the scrape.
                    withTimeout(60000L) { aiScraper.detectTitle(aiTarget) }
                } catch (e: TimeoutCancellationException) {
                    Timber.w("[AI_SCRAPE] Ordinary AI timeout after 30s target='%s'", aiTarget)
                    null
                }
            } else {
                null
            }

            // Junk-derived targets need an AI confidence above 0.4; other targets accept any
            // confidence as long as the title is non-blank.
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
                // Each AI title keeps the season and episode from searchInfo but takes the AI year
                // and TV flag.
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
                    val outcome = scrapeWithFallback(candidateInfo, snapshot, aiResult.isDocumentary)
                    val aiMatch = outcome.accepted
                    if (aiMatch != null) {
                        // The semantic cache key uses the AI preferred title rather than the
                        // candidate that matched.
                        saveAcceptedMatch(
                            aiMatch,
                            candidateInfo.copy(title = aiResult.preferredTitle),
                            if (!isJunk && !candidateInfo.isTvShow) null else lockKey
                        )
                        return aiMatch
                    }
                    // The weak candidate from the first search is kept over later ones.
                    if (weakCandidate == null) {
                        weakCandidate = outcome.weak
                    }
                }
                Timber.w(
                    "[AI_SCRAPE] All AI titles missed target='%s' weakId=%s",
                    aiTarget,
                    weakCandidate?.result?.id
                )
            } else {
                // The reason only feeds the log; every branch continues to the weak-match and
                // file-parsing fallbacks.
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

            // A weak candidate wins over the parsed-file result when getDetailedInfo can build it.
            val weakResult = resolveWeakMatch(weakCandidate, snapshot)
            if (weakResult != null) {
                return weakResult
            }
            Timber.w("[AI_SCRAPE] File parsing fallback path='%s'", localPath)
            // The result uses the original file parse, not the parent-folder parse used for
            // searching.
            return buildMediaFromFileInfo(info)
        } catch (e: Exception) {
            ScrapeErrorHandler.propagateCancellation(e)
            Timber.e(e, "=== TMDB SCRAPER ERROR ===")
            // Any unexpected error returns the plain file-name fallback rather than failing the
            // batch.
            return buildFileFallbackMedia(localPath)
        }
    }

    /**
     * Search for movie on TMDB with smart matching.
     * On retry, non-documentary titles are searched with the documentary suffix appended.
     * A low-scoring best match triggers candidate enhancement.
     */
    suspend fun searchMovie(info: ParsedInfo, isRetry: Boolean, lang: String): SearchResultWithCandidates {
        try {
            // Years before 1900 are not sent as a filter; a missing year searches all years.
            val yearInt = info.year?.takeIf { it >= 1900 }
            val baseTitle = info.title

            // On retry, append the documentary suffix for non-documentary content
            val queryTitle = if (isRetry && !LanguageManager.isDocumentaryTitle(baseTitle)) {
                "$baseTitle ${LanguageManager.documentarySuffix}"
            } else {
                baseTitle
            }

            Timber.i("🎬 [TMDB] SearchMovie Query: '$queryTitle', Year: $yearInt, Lang: $lang")

            // Fetch from TMDB
            val response = tmdbService.searchMovie(ApiKeys.TMDB, queryTitle, yearInt, lang)
            val results = response.results

            // No TMDB results gives an empty outcome with no candidates.
            if (results.isEmpty()) return SearchResultWithCandidates(null, emptyList(), null)

            // Scoring is local; a score below 0.7 with an eligible query triggers the
            // English-title enhancement below.
            val localScored = MovieTitleScorer.findBestMatch(info, results)
            val localScore = localScored?.score ?: 0f

            // Enhancement step: if score is low and eligible, gather enhanced candidates
            if (localScore < 0.7f && isEnhanceEligible(info, results)) {
                // Example: query "Parasite" scoring 0.55 against a Korean-origin result qualifies,
                // and the English titles fetched for each candidate are scored again.
                Timber.i("[Enhance] Initial score=${"%.2f".format(localScore)}, triggering enhancement")
                val enhanced = enhanceCandidates(info, results, false)
                // After enhancement the best pooled match is returned, even if it is still weak,
                // together with the raw candidate list.
                val bestEnhanced = MovieTitleScorer.findBestInPool(info, enhanced)
                return SearchResultWithCandidates(bestEnhanced?.result, results, bestEnhanced)
            }

            return SearchResultWithCandidates(localScored?.result, results, localScored)
        } catch (e: Exception) {
            ScrapeErrorHandler.propagateCancellation(e)
            Timber.e(e, "Error searching for movie: ${info.title}")
            // Errors give the same empty outcome as no results, so callers cannot tell them apart.
            return SearchResultWithCandidates(null, emptyList(), null)
        }
    }

    /**
     * Search for TV show on TMDB with smart matching.
     * On retry, non-documentary titles are searched with the documentary suffix appended.
     * A low-scoring best match triggers candidate enhancement.
     */
    suspend fun searchTv(info: ParsedInfo, isRetry: Boolean, lang: String): SearchResultWithCandidates {
        try {
            // Same flow as searchMovie, using the TV endpoints and fetching TV alternative titles
            // during enhancement.
            val yearInt = info.year?.takeIf { it >= 1900 }
            val baseTitle = info.title

            // On retry, append the documentary suffix for non-documentary content
            val queryTitle = if (isRetry && !LanguageManager.isDocumentaryTitle(baseTitle)) {
                "$baseTitle ${LanguageManager.documentarySuffix}"
            } else {
                baseTitle
            }

            Timber.i("🎬 [TMDB] SearchTV Query: '$queryTitle', Year: $yearInt, Lang: $lang")

            val response = tmdbService.searchTv(ApiKeys.TMDB, queryTitle, yearInt, lang)
            val results = response.results

            // An empty TV result list returns the same empty outcome as searchMovie.
            if (results.isEmpty()) return SearchResultWithCandidates(null, emptyList(), null)

            val localScored = MovieTitleScorer.findBestMatch(info, results)
            val localScore = localScored?.score ?: 0f

            // Enhancement step
            if (localScore < 0.7f && isEnhanceEligible(info, results)) {
                // Enhancement is asked for as TV, so English titles come from the TV endpoints.
                Timber.i("[Enhance] Initial score=${"%.2f".format(localScore)}, triggering enhancement")
                val enhanced = enhanceCandidates(info, results, true)
                val bestEnhanced = MovieTitleScorer.findBestInPool(info, enhanced)
                return SearchResultWithCandidates(bestEnhanced?.result, results, bestEnhanced)
            }

            return SearchResultWithCandidates(localScored?.result, results, localScored)
        } catch (e: Exception) {
            ScrapeErrorHandler.propagateCancellation(e)
            Timber.e(e, "Error searching for TV show: ${info.title}")
            return SearchResultWithCandidates(null, emptyList(), null)
        }
    }

    /**
     * Scrapes the given paths with up to three concurrent workers and logs the success and failure counts.
     */
    suspend fun batchScrape(paths: List<String>, sourceId: String?, onProgress: suspend (String, ScrapeResult) -> Boolean) {
        // Empty input returns without logging a summary.
        if (paths.isEmpty()) {
            Timber.d("[BatchScrape] Empty path list, skipping")
            return
        }
        Timber.d("🚀 [BatchScrape] Starting CONCURRENT scraping of ${paths.size} files (concurrency=3)")
        val startTime = System.currentTimeMillis()

        // Each element is scrapeFile's result; success is counted as the callback reporting the
        // result stored.
        val results: List<Boolean> = paths.mapConcurrently(3, Dispatchers.IO) { path ->
            scrapeFile(path, sourceId, onProgress)
        }

        val successCount = results.count { it }
        val failedCount = results.size - successCount
        val elapsed = System.currentTimeMillis() - startTime
        Timber.i(
            "🚀 [BatchScrape] Completed: $successCount success, $failedCount failed, total ${paths.size} files in ${elapsed}ms"
        )
    }

    /**
     * Scrapes one path under the batch limit, tracked for the watchdog, and hands the result to
     * [onProgress]; true when the callback stored it.
     */
    suspend fun scrapeFile(path: String, sourceId: String?, onProgress: suspend (String, ScrapeResult) -> Boolean): Boolean {
        // The task is registered before the watchdog check, so the check sees it among the active
        // tasks.
        val taskId = scrapeTaskSeq.incrementAndGet()
        activeScrapeTasks[taskId] = ScrapeTask(path)
        // Every scrapeFile call may trigger a watchdog pass; the throttle limits actual work to
        // one pass per interval.
        checkBlockedTasks()
        return try {
            // The batch semaphore caps concurrent scrapeLocalPath calls at three across all
            // callers, in addition to any limit of the calling batch.
            batchScrapeSemaphore.withPermit { onProgress(path, scrapeLocalPath(path, sourceId)) }
        } catch (e: Exception) {
            ScrapeErrorHandler.propagateCancellation(e)
            Timber.e(e, "[BatchScrape] Failed: $path")
            false
        } finally {
            // Removal in finally keeps the watchdog from reporting finished or failed tasks as
            // blocked.
            activeScrapeTasks.remove(taskId)
        }
    }

    /**
     * Scrape pipeline with separated Phase 1 (Fast Scraping) and Phase 2 (Reasoning).
     *
     * Phase 1 — Fast Scraping:
     *   - Batch scrape of the given files
     *
     * After Phase 1:
     *   - If no files FAILED → skip Phase 2, scraping complete
     *   - If some files FAILED → proceed to Phase 2
     *
     * Phase 2 — Reasoning:
     *   - [reasoningPrefilterEnabled] → filters FAILED files before reasoning
     *   - [reasoningPriorityQueueEnabled] → orders kept files by score
     *   - Remaining FAILED files are set to ScrapeStatus.REASONING and reasoned about
     *   - 30-minute (1,800,000ms) timeout; files still pending then are marked as timed out
     *
     * Timer starts at the beginning of Phase 1.
     *
     * Status transitions:
     *     FAILED → REASONING (Phase 2 started)
     */
    suspend fun scrapeFiles(
        sourceId: String,
        fileNames: List<String>,
        phaseUpdater: suspend (ScrapePhase) -> Unit,
        reasoningResultPersister: suspend (String, ScrapeResult) -> Boolean,
        cancelChecker: () -> Boolean,
    ) {
        // The start time is taken before Phase 1, so the summary's elapsed time and average
        // include the fast pass.
        val phase1Start = System.currentTimeMillis()
        Timber.i("[Phase1] Fast scraping ${fileNames.size} files")
        // Phase updates follow the order FAST, then FAST_DONE, REASONING and COMPLETE; early
        // returns stop at whatever phase was last reported.
        phaseUpdater(ScrapePhase.FAST)

        // ── Phase 1: Fast Scraping ──
        if (fileNames.isNotEmpty()) {
            batchScrape(fileNames, sourceId, reasoningResultPersister)
        }
        // A cancellation after Phase 1 returns without setting COMPLETE.
        if (cancelChecker()) {
            Timber.i("[Phase1] Cancelled by user")
            return
        }

        // The failure count of this source decides whether Phase 2 runs at all.
        val phase1 = repository.value.hasMediaForSource(sourceId)

        // No failed files after Phase 1 — skip reasoning
        if (phase1.failedCount == 0) {
            Timber.i("[Phase1] All success, skipping reasoning")
            phaseUpdater(ScrapePhase.COMPLETE)
            return
        }

        // ── Phase 2: Reasoning ──
        phaseUpdater(ScrapePhase.FAST_DONE)
        // Pauses 1.5 s after announcing FAST_DONE before reading the files to reason about.
        kotlinx.coroutines.delay(1500)

        // Get all FAILED files from this source
        val allFailed = repository.value.scrapeMedia(sourceId).map { it.localPath }
        // Counters for files dropped by the prefilter
        val droppedLocalFallback = AtomicInteger(0)
        // Counters for dropped files, added to the reasoning counters in the final summary.
        val droppedFailed = AtomicInteger(0)

        if (allFailed.isEmpty()) {
            Timber.i("[Phase2] No failed files")
            phaseUpdater(ScrapePhase.COMPLETE)
            return
        }

        // ── Optional: Pre-filter ──
        val (prefiltered, droppedCandidates) = if (reasoningPrefilterEnabled) {
            // With the prefilter on, noisy or empty names go to the dropped list; otherwise every
            // file is kept with reason prefilter_disabled and a quality score.
            preFilterFileNames(allFailed, sourceId)
        } else {
            val candidates = allFailed.map { path ->
                val cloudFileName = resolveCloudFileName(path, sourceId)
                PreFilterDecision(path, cloudFileName, true, "prefilter_disabled", assessFileNameQuality(cloudFileName).first.toDouble())
            }
            Timber.i(
                "[Phase2][PreFilter] summary total=%d drop=0 keep=%d (disabled)",
                allFailed.size,
                candidates.size,
            )
            candidates to emptyList<PreFilterDecision>()
        }

        // Dropped files are saved right away, parsed locally or with a fallback result
        for (candidate in droppedCandidates) {
            // Dropped files get a local parse when possible, else a REASONING_FAILED result; only
            // a stored local parse counts as local fallback, everything else as failed.
            val media = buildLocalFallback(candidate.path, null)
                ?: markReasoningFailed(candidate.path, sourceId, "PreFilter dropped: " + candidate.reason)
            val saved = reasoningResultPersister(candidate.path, media)
            if (saved && media.source == ScrapeSource.FILE_PARSING) {
                droppedLocalFallback.incrementAndGet()
            } else {
                droppedFailed.incrementAndGet()
            }
        }

        // Build queue items with confidence scores
        val candidatePairs = prefiltered.map { candidate ->
            val (score, bucket) = assessFileNameQuality(candidate.fileName)
            // Score and bucket come from assessFileNameQuality on the resolved name.
            ReasoningQueueItem(
                path = candidate.path,
                fileName = candidate.fileName,
                priorityScore = score,
                priorityBucket = bucket,
            )
        }

        // Sort by score when the priority queue is on, else keep the original order
        val remainingCandidates = if (reasoningPriorityQueueEnabled) {
            // sortedByDescending is stable, so files with equal scores keep their original order.
            candidatePairs.sortedByDescending { it.priorityScore }
        } else candidatePairs

        if (reasoningPriorityQueueEnabled) {
            for (item in remainingCandidates) {
                Timber.i(
                    "[Phase2][Queue] priority file=%s score=%d bucket=%s",
                    item.fileName,
                    item.priorityScore,
                    item.priorityBucket,
                )
            }
        } else {
            Timber.i(
                "[Phase2][Queue] priority disabled, preserving original order size=%d",
                remainingCandidates.size,
            )
        }

        // If the prefilter dropped everything, the run completes without a REASONING phase.
        if (remainingCandidates.isEmpty()) {
            Timber.i("[Phase2] No reasoning candidates after prefilter, complete directly")
            phaseUpdater(ScrapePhase.COMPLETE)
            return
        }

        Timber.i("[Phase2] Reasoning for ${remainingCandidates.size} filtered files (rawFailed=${allFailed.size}, dropped=${droppedCandidates.size})")
        // Every remaining file is marked REASONING before the queue starts, so
        // recoverReasoningStatus can reset whatever the queue leaves unfinished.
        phaseUpdater(ScrapePhase.REASONING)
        Timber.i("[Phase2] Status change: ${remainingCandidates.size} files FAILED -> REASONING")
        // Transition FAILED → REASONING via status update
        for (candidate in remainingCandidates) {
            repository.value.updateScrapeStatus(
                candidate.path,
                sourceId,
                ScrapeStatus.REASONING,
            )
        }

        try {
            // Counters and the processed queue are shared with ReasoningQueueRunner and read back
            // for the summary.
            val batchSuccess = java.util.concurrent.atomic.AtomicInteger(0)
            val stillFailed = java.util.concurrent.atomic.AtomicInteger(0)
            val reasoningLocalFallback = AtomicInteger(0)
            val processed = ConcurrentLinkedQueue<Long>()
            val queueStartTime = System.currentTimeMillis()
            val timeoutMs = 1_800_000L

            // The runner is bounded by the same 30-minute budget it is given; a timeout leaves
            // finished null.
            val finished = withTimeoutOrNull(timeoutMs) {
                ReasoningQueueRunner(
                    remainingCandidates,
                    timeoutMs,
                    batchSuccess,
                    stillFailed,
                    reasoningLocalFallback,
                    processed,
                    this@MediaScraper,
                    cancelChecker,
                    queueStartTime,
                    sourceId,
                    reasoningResultPersister,
                ).run()
            }
            // Anything other than true, whether a timeout or a false result, resets leftover
            // REASONING rows to FAILED.
            if (finished != true) {
                Timber.w("[Phase2] Reasoning phase TIMEOUT after ${timeoutMs}ms")
                recoverReasoningStatus(sourceId, remainingCandidates.map { it.path }, "timeout")
            }

            if (cancelChecker()) {
                // Recovery runs in NonCancellable so its suspending repository calls complete even
                // if the job is being cancelled.
                withContext(NonCancellable) {
                    recoverReasoningStatus(sourceId, remainingCandidates.map { it.path }, "cancelled")
                }
                Timber.i("[Phase2] Cancelled by user after reasoning phase")
                return
            }
            phaseUpdater(ScrapePhase.COMPLETE)

            val totalElapsed = System.currentTimeMillis() - phase1Start
            val success = batchSuccess.get()
            val failed = stillFailed.get() + droppedFailed.get()
            val localFallback = reasoningLocalFallback.get() + droppedLocalFallback.get()
            val handled = success + failed
            // Example: 600,000 ms elapsed over 40 successes and 10 failures gives 12,000 ms per
            // file; with none handled the average is 0.
            val avgDuration = if (handled > 0) totalElapsed / handled else 0L
            Timber.i("[Phase2] SUMMARY: total=${allFailed.size}, dropped=${droppedCandidates.size}, reasoning=${remainingCandidates.size}, success=$success, failed=$failed, localFallback=$localFallback, avgDuration=${avgDuration}ms, totalElapsed=${totalElapsed}ms")
        } catch (e: CancellationException) {
            // A cancelled coroutine would fail any suspending call immediately, so recovery runs
            // in NonCancellable before the cancellation is rethrown.
            withContext(NonCancellable) {
                recoverReasoningStatus(sourceId, remainingCandidates.map { it.path }, "cancelled-exception")
            }
            throw e
        } catch (e: Exception) {
            Timber.e(e, "[Phase2] Reasoning phase failed")
            withContext(NonCancellable) {
                recoverReasoningStatus(sourceId, remainingCandidates.map { it.path }, "exception")
            }
            // Errors are rethrown after recovery, so callers still see the failure.
            throw e
        }
    }

    suspend fun scrapeWithFallback(
        parsed: ParsedInfo,
        scrapeContext: ScrapeContext,
        isDocumentary: Boolean
    ): SearchOutcome = withContext(Dispatchers.IO) {
        // Runs the search rounds on the IO dispatcher with this scraper's services and the
        // snapshot language.
        val language = scrapeContext.language
        TmdbMovieSearchRounds(parsed, this@MediaScraper, isDocumentary, language, scrapeContext).search()
    }

    /**
     * A parsed cloud title candidate: parseInput is what was parsed, displayName is what is
     * logged, and source labels where the candidate came from.
     */
    data class CloudScrapeFallback(
        val parseInput: String,
        val displayName: String,
        val parsedInfo: ParsedInfo,
        val source: String
    )

    /**
     * Returns the first candidate whose parsed title passes isScrapableTitle; null means no
     * readable title was found.
     */
    fun resolveFallback(entity: MediaEntity?, localPath: String): CloudScrapeFallback? {
        /**
         * pan123 entries not yet matched to TMDB first try their directory context; if that title
         * is not scrapable, the generic candidates below are still tried.
         */
        if (localPath.startsWith("pan123://", ignoreCase = true) && entity != null && entity.tmdbId == null) {
            val pan123Context = Pan123ScrapeContext.read(
                remoteUrl = entity?.remoteUrl,
                sourceId = entity.sourceId
            )
            val pan123FileName = Pan123ScrapeContext.fileName(entity?.remoteUrl)
            if (pan123Context != null && pan123FileName != null) {
                val pan123Parsed = Pan123ScrapeContext.parse(pan123FileName, pan123Context)
                if (isScrapableTitle(pan123Parsed.title, localPath)) {
                    Timber.i(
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
                Timber.w(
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
         * Candidates are tried in insertion order, scheme-specific ones first, and exact repeats
         * are skipped.
         */
        val candidates = mutableListOf<Pair<String, String>>()
        val seen = mutableSetOf<String>()

        fun addTitleIfNew(source: String, rawValue: String?) {
            val value = rawValue?.takeIf { it.isNotBlank() } ?: return
            if (seen.add(value)) {
                candidates += source to value
            }
        }

        val remoteUrl = entity?.remoteUrl
        /**
         * A remoteUrl starting with "{" is a JSON payload; path-based names are not taken from it
         * below.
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
            // Plain remote URLs add their last segment and parent folder name as candidates.
            addTitleIfNew("remoteFileName", remoteUrl?.let(::extractFileName))
            addTitleIfNew("remoteParentName", remoteUrl?.let(::extractParentFolderName))
        }

        /**
         * A stored parent path adds its own parent folder name, or the path itself when none can
         * be taken.
         */
        val storedParentName = entity?.parentPath?.let { parentPath ->
            extractParentFolderName(parentPath) ?: parentPath
        }
        addTitleIfNew("storedParentName", storedParentName)
        /**
         * The cloud path's file name comes last, as the least informative candidate.
         */
        addTitleIfNew("cloudPathFileName", extractFileName(localPath))

        for ((source, rawValue) in candidates) {
            // Query strings are removed before parsing; values containing a slash or backslash are
            // parsed as directories, others as file names.
            val parseInput = rawValue.substringBefore('?')
            val parsed = try {
                if (parseInput.contains("/") || parseInput.contains("\\")) {
                    FileNameParser.parseDirectory(parseInput)
                } else {
                    FileNameParser.parse(parseInput)
                }
            } catch (e: Throwable) {
                Timber.w(e, "[CloudScrape] Failed to parse fallback candidate source=$source value=$rawValue")
                null
            } ?: continue

            // Fields the parse left empty are filled from the stored entry, and a stored mediaType
            // of "tv" or "episode" forces the TV flag.
            val merged = parsed.copy(
                year = parsed.year ?: entity?.year,
                season = parsed.season ?: entity?.seasonNumber,
                episode = parsed.episode ?: entity?.episodeNumber,
                isTvShow = parsed.isTvShow || entity?.mediaType == "tv" || entity?.mediaType == "episode",
                videoIdentity = parsed.videoIdentity ?: entity?.videoIdentity,
                hdrIdentity = parsed.hdrIdentity ?: entity?.hdrIdentity,
                audioIdentity = parsed.audioIdentity ?: entity?.audioIdentity
            )

            // Rejected candidates are logged and the next one is tried.
            if (!isScrapableTitle(merged.title, localPath)) {
                Timber.w(
                    "[CloudScrape] Rejected fallback candidate source=%s value=%s parsedTitle=%s",
                    source,
                    rawValue,
                    merged.title
                )
                continue
            }

            val fileName = extractFileName(parseInput)
            // The extracted file name is shown when it differs from the host; otherwise the raw
            // candidate value is shown.
            val displayName = if (isTitleDifferentFromHost(fileName, localPath)) fileName else rawValue
            return CloudScrapeFallback(
                parseInput = parseInput,
                displayName = displayName,
                parsedInfo = merged,
                source = source
            )
        }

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
        // Tries the parsed type first; on a null result the opposite type is tried with the same
        // id.
        val result = scrapeMovie(tmdbId, parsed, ctx)
        if (result != null) return result

        Timber.w("⚠️ [EmbeddedId] Direct lookup failed with isTvShow=${parsed.isTvShow}, retrying with flipped type")
        return scrapeMovie(tmdbId, parsed.copy(isTvShow = !parsed.isTvShow), ctx)
    }

    /**
     * Cached movie detail with the time it was saved, checked against the seven-day window.
     */
    data class DetailCacheEntry(
        val savedAtMs: Long,
        val detail: TmdbMovieDetail
    )

    /**
     * Logo URL from fanart.tv, with the TVDB id used when TMDB supplied none.
     */
    data class FanartLogoResult(
        val url: String,
        val tvdbId: Int? = null
    )

    /**
     * Pre-filter verdict: keep decides the list, reason names the rule that fired, and dropped
     * files carry a score of 0.0.
     */
    data class PreFilterDecision(
        val path: String,
        val fileName: String,
        val keep: Boolean,
        val reason: String,
        val score: Double
    )

    /**
     * Start time defaults to creation time, so a task's age counts from registration in
     * scrapeFile.
     */
    data class ScrapeTask(
        val path: String,
        val startTimeMs: Long = System.currentTimeMillis()
    ) {
        /**
         * Recomputed on every read, so the watchdog sees the current age.
         */
        val elapsedMs: Long get() = System.currentTimeMillis() - startTimeMs
    }

    // Keeps the candidates that were considered alongside the chosen result
    data class SearchResultWithCandidates(
        val result: TmdbMovieResult?,
        val candidates: List<TmdbMovieResult>,
        val scoredResult: MovieTitleScorer.ScoredResult?
    )

    /**
     * accepted is a match to save and return; weak is a near miss that callers resolve only as a
     * last resort; both may be null.
     */
    data class SearchOutcome(
        val accepted: ScrapeResult? = null,
        val weak: WeakCandidate? = null
    )

    /**
     * Keeps the search result with the parse and documentary flag used, so resolveWeakMatch can
     * build details later.
     */
    data class WeakCandidate(
        val result: TmdbMovieResult,
        val info: ParsedInfo,
        val isDocumentary: Boolean
    )

    /**
     * Same shape as DetailCacheEntry for series details.
     */
    data class TvDetailCacheEntry(
        val savedAtMs: Long,
        val detail: TmdbTvDetail
    )

    /**
     * A Phase 2 queue entry with score and bucket from assessFileNameQuality; the score orders the
     * queue when the priority flag is on.
     */
    data class ReasoningQueueItem(
        val path: String,
        val fileName: String,
        val priorityScore: Int,
        val priorityBucket: String
    )
}
