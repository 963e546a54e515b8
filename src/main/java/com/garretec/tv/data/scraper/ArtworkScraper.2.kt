package com.garretec.tv.data.scraper

import com.google.gson.Gson
import com.garretec.tv.data.api.FanartImage
import com.garretec.tv.data.api.FanartService
import com.garretec.tv.data.api.TmdbCast
import com.garretec.tv.data.api.TmdbCompany
import com.garretec.tv.data.api.TmdbMovieResult
import com.garretec.tv.data.api.TmdbService
import com.garretec.tv.data.database.entity.MediaEntity
import com.garretec.tv.data.repository.LocalMediaRepository
import com.garretec.tv.data.scraper.ai.AIParseResult
import com.garretec.tv.data.scraper.ai.AIScraper
import com.garretec.tv.util.CloudSchemes
import com.garretec.tv.util.ImageCache
import com.garretec.tv.util.JunkDetector
import com.garretec.tv.util.LanguageManager
import com.garretec.tv.util.ParsedInfo
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong
import java.util.regex.Pattern
import kotlinx.coroutines.sync.Semaphore
import timber.log.Timber

/**
 * 封面刮削器 - 基于 TMDB、Fanart.tv 与 AI 解析的刮削
 */
class ArtworkScraper(
    private val tmdbService: TmdbService,
    private val fanartService: FanartService,
    private val imageCacheManager: ImageCache,
    private val aiScraper: AIScraper,
    private val repository: kotlin.Lazy<LocalMediaRepository>
) {
    private val downloadSemaphore: Semaphore
    private val batchScrapeSemaphore: Semaphore
    private val reasoningSemaphore: Semaphore
    private val activeScrapeTasks = ConcurrentHashMap<Long, ScrapeTask>()
    private val scrapeTaskSeq = AtomicLong()
    private val activeReasoningTasks = AtomicInteger()

    companion object {
        private val REASONING_NOISE_TOKENS = setOf(
            "1080p","2160p","720p","4k","2k","uhd","fhd","hd","sd",
            "x264","x265","h264","h265","avc","hevc","aac","ac3","dts","ddp","mp3","flac",
            "webrip","web-dl","webdl","web","bluray","blu-ray","hdrip","dvdrip","dvd","hdtv","remux","rip",
            "cd1","cd2","cd3","cd4","disc1","disc2","disc3","disc4",
            "proper","repack","extended","details","internal","limited",
            "season","episode","ep","ova","ona",
            "chs","cht","eng","cmn","jpn","kor",
            "netflix","amazon","hbo","disney","dnp","iqiyi","youku","yk","bad","nf"
        )

        /** 年份宽松模式开关 */
        var enableYearTolerance: Boolean = false
            private set

        /** 启用/禁用年份宽松模式 */
        fun setEnableYearTolerance(enable: Boolean) {
            // The setter is private, so this is the only way to change the flag, and it keeps
            // LanguageManager in step with it.
            enableYearTolerance = enable
            LanguageManager.setEnableYearTolerance(enable)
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
            val t = title.trim()
            if (t.isBlank()) return false
            val lower = t.lowercase()

            val badTitles = setOf(
                "guangya:", "baidu:", "pan123:",
                "baidu:/", "guangya:/", "pan123:/", "cloud media"
            )
            if (lower in badTitles) return false
            // Pure-digit titles such as "12345" are rejected as meaningless.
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
            if (token in REASONING_NOISE_TOKENS) return true
            // Combined season-episode tokens such as "s01e05" are kept as meaningful, and this
            // check runs before the broader pattern below. Tokens are matched case-sensitively
            // against lowercase entries, so callers must lowercase first.
            if (Pattern.compile("s\\d{1,2}e\\d{1,3}").matcher(token).matches()) return false
            if (Pattern.compile("(s|e|ep|season|episode)\\d{1,3}").matcher(token).matches()) return true
            if (Pattern.compile("\\d{3,4}p").matcher(token).matches()) return true
            if (Pattern.compile("x26[45]|h26[45]|ddp\\d{1,2}|aac\\d{0,1}|dts\\d{0,1}").matcher(token).matches()) return true
            return false
        }

        /**
         * 判断是否为宽屏图片（宽高比 > 1.5）
         */
        fun isWideAspectRatio(width: Int?, height: Int?): Boolean {
            if (width == null || height == null) return false
            // The height check avoids division by zero. Exactly 1.5 is not wide: 1920x1080 (1.78)
            // is wide, 1000x1426 is not.
            return height > 0 && (width.toDouble() / height.toDouble()) > 1.5
        }

        /**
         * 检查标题是否可刮削：排除纯数字、云盘协议残留、与服务器地址相同及严重垃圾标题等无意义标题
         */
        fun isScrapableTitle(title: String?, host: String): Boolean {
            val t = title?.trim() ?: return false
            if (t.isBlank()) return false
            if (t.all { it.isDigit() }) return false
            val lower = t.lowercase()
            if (lower in setOf("guangya:", "baidu:", "pan123:", "baidu:/", "guangya:/", "pan123:/", "cloud media")) return false
            if (lower.startsWith("guangya://") || lower.startsWith("baidu://") || lower.startsWith("pan123://")) return false
            fun normHost(h: String): String = h.substringAfter("://", "").substringBefore("?").substringBefore("/")
            val normHostStr = normHost(host)
            if (normHostStr.isNotBlank() && t.equals(normHostStr, ignoreCase = true)) return false
            // This junk check is the only rule that isScrapableTitle adds over
            // isTitleDifferentFromHost.
            if (JunkDetector.isSevereJunkTitle(t)) return false
            return true
        }

        /**
         * 清洗文件名：将括号字符 [](){} 以及点号和下划线替换为空格，压缩空白并去除首尾空白。
         */
        fun cleanTitle(title: String): String {
            // "[Grp]Movie.Name_2020(1080p)" becomes "Grp Movie Name 2020 1080p".
            return Pattern.compile("[\\[\\](){}]").matcher(title).replaceAll(" ")
                .replace('_', ' ')
                .replace('.', ' ')
                .let { Pattern.compile("\\s+").matcher(it).replaceAll(" ") }
                .trim()
        }

        // Candidates follow the UI language: zh then en for Chinese, en then zh otherwise. The raw
        // title is always appended last as "fallback". Blank titles are skipped and duplicates are
        // kept.
        private fun buildTitleCandidates(result: AIParseResult): List<Pair<String, String>> {
            val candidates = mutableListOf<Pair<String, String>>()
            val currentLanguage = LanguageManager.getCurrentLanguage()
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
            val fromUrl = when {
                host.startsWith("pan123://", ignoreCase = true) -> {
                    extractPan123FileName(entity?.remoteUrl)
                }
                host.startsWith("guangya://", ignoreCase = true) -> {
                    extractGuangYaFileName(entity?.remoteUrl)
                }
                else -> null
            }
            // A file name taken from the remote URL wins over the entity title. Null is returned
            // when neither passes CloudSchemes.isUnmatchedTitle.
            if (fromUrl != null && CloudSchemes.isUnmatchedTitle(fromUrl, host)) return fromUrl
            val entityTitle = entity?.title?.trim()
            return if (entityTitle != null && CloudSchemes.isUnmatchedTitle(entityTitle, host)) entityTitle else null
        }

        fun serializeCast(casts: List<TmdbCast>?): String? {
            if (casts.isNullOrEmpty()) return null
            // At most the first 20 cast members are stored. A missing order falls back to the
            // member's position in the list.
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
            // A serialization failure returns null instead of throwing, so the scrape can continue
            // without cast data.
            return try {
                Gson().toJson(storedActors).also {
                    Timber.d("🎭 [Actors] Serialized ${storedActors.size} actors for JSON, length=${it.length}")
                }
            } catch (e: Exception) {
                ScrapeErrorHandler.propagateCancellation(e)
                Timber.e(e, "🎭 [Actors] Failed to serialize actors")
                null
            }
        }

        fun serializeCompanies(companies: List<TmdbCompany>?): String? {
            if (companies.isNullOrEmpty()) return null
            return try {
                Gson().toJson(companies.map { it.name })
            } catch (e: Exception) {
                ScrapeErrorHandler.propagateCancellation(e)
                Timber.e(e, "Failed to serialize production companies")
                null
            }
        }
    }

    // ========== TMDB Search ==========

    private suspend fun enhanceMovieResult(
        result: TmdbMovieResult,
        isTvShow: Boolean,
        enhanceMissingTitlePool: Boolean
    ): CandidateWithTitlePool {
        // English-original results, and calls that opt out, build variants from the result alone
        // and never touch the title pool cache.
        if (result.original_language == "en") {
            return CandidateWithTitlePool(
                result = result,
                titleVariants = MovieTitleScorer.collectTitleVariants(result)
            )
        }
        if (!enhanceMissingTitlePool) {
            return CandidateWithTitlePool(
                result = result,
                titleVariants = MovieTitleScorer.collectTitleVariants(result)
            )
        }
        val mediaType = if (isTvShow) "tv" else "movie"
        val cachedTitles = TitlePoolCache.getCachedTitles(result.id, mediaType)
        if (cachedTitles != null) {
            Timber.d("[Enhance] Cache hit for ${result.id}")
            return CandidateWithTitlePool(
                result = result,
                titleVariants = MovieTitleScorer.collectTitleVariantsWithEnglish(result, cachedTitles),
                enhancedTitles = cachedTitles
            )
        }
        val enhancedTitles = R(result.id, isTvShow)
        // Empty results are not cached, so a later call for the same id fetches again. The
        // argument order here is (mediaType, id), the reverse of getCachedTitles.
        if (enhancedTitles.isNotEmpty()) {
            TitlePoolCache.cacheTitles(mediaType, result.id, enhancedTitles)
        }
        return CandidateWithTitlePool(
            result = result,
            titleVariants = MovieTitleScorer.collectTitleVariantsWithEnglish(result, enhancedTitles),
            enhancedTitles = enhancedTitles
        )
    }

    // ========== Language Selection ==========

    private fun languageRank(language: String?, preferred: String): Int {
        val lang = language?.lowercase()
        val pref = preferred.lowercase()
        val basePref = pref.substringBefore("-")

        return when {
            // "00" is treated like an unknown language. It ranks below English but above any other
            // language. A preferred "zh-CN" also matches a plain "zh" through its base part.
            lang == null || lang == "00" -> 2
            lang == pref || lang == basePref -> 0
            lang == "en" -> 1
            else -> 3
        }
    }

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

    private suspend fun scrapeTitle(
        title: String,
        year: Int?,
        isTvShow: Boolean,
        isDocumentary: Boolean,
        language: String
    ): ScrapeResult? {
        // Years below 1900, including 0, are treated as unknown and searched without a year.
        val scrapeYear = if (year != null && year >= 1900) year else null
        val effectiveTitle = title

        if (isDocumentary) {
            if (!LanguageManager.isDocumentaryTitle(effectiveTitle)) {
                LanguageManager.getDocumentarySuffix()
            }
        }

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

    private fun percentileValue(values: List<Long>, percentile: Double): Long {
        if (values.isEmpty()) return 0
        val sorted = values.sorted()
        // Nearest-rank percentile. For example, 10 values at 0.9 gives ceil(9.0) - 1 = 8, the 9th
        // smallest value. A percentile of 0 would give -1 and is clamped to the first element. An
        // empty list returns 0.
        val index = (kotlin.math.ceil(sorted.size * percentile).toInt() - 1)
            .coerceIn(0, sorted.lastIndex)
        return sorted[index]
    }

    private fun pickFanartUrl(images: List<FanartImage>?, language: String): String? {
        // A null list yields null. An empty list, or one where every image is repeated, also ends
        // in null via firstOrNull.
        val nonRepeatedImages = images
            ?.asSequence()
            ?.filter { !it.isRepeated }
            ?.toList()
            ?: return null

        // Drops wide images (ratio above 1.5). If every image is wide, the unfiltered list is used
        // instead, so a wide image is still returned rather than null.
        val nonSquareImages = nonRepeatedImages.filter { img ->
            val w = img.width?.toIntOrNull()
            val h = img.height?.toIntOrNull()
            !isWideAspectRatio(w, h)
        }

        val filteredImages = nonSquareImages
            .ifEmpty { nonRepeatedImages }
            .sortedWith(
                compareByDescending<FanartImage> {
                    // compareByDescending on a Boolean puts exact matches of the preferred
                    // language first. Ties then fall to the rank order, then to the most likes;
                    // likes that are missing or not numeric count as 0.
                    languageRank(it.language, language) == 0
                }.thenBy {
                    languageRank(it.language, language)
                }.thenByDescending {
                    it.likes?.toIntOrNull() ?: 0
                }
            )

        return filteredImages.firstOrNull()?.url
    }
}
