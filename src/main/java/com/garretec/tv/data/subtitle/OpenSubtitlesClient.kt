/*
 * Builds OpenSubtitles search URLs, sends GET requests carrying the API key, user agent and an
 * optional bearer token, and turns a JSON array of search results into SubtitleCandidate objects.
 * A caller builds a URL with buildSearchRequest, sends it through executeGet, then hands the
 * result array to parseSubtitles. On failure, readBody and networkErrorResult sort the error, log
 * it through SubtitleLogger, count selected failures on circuitBreaker, and wrap a message in
 * SearchResult.Error. Instances are stateful: authToken and circuitBreaker are mutable and shared
 * by every request the client makes.
 */
package com.garretec.tv.data.subtitle

import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.Locale
import java.util.concurrent.TimeoutException
import com.garretec.mobile.HostSettings
import kotlinx.coroutines.withTimeoutOrNull
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONArray
import org.json.JSONObject
import timber.log.Timber

/**
 * The API key comes from a provider that is called again on every request, so a key that changes
 * takes effect without rebuilding the client.
 */
class OpenSubtitlesClient(
    internal val okHttpClient: OkHttpClient,
    private val apiKeyProvider: () -> String,
    internal val userAgent: String = "ExampleMobile/1.0"
) {
    /**
     * Wraps a fixed key in a lambda. With the defaults the key is empty, and the Api-Key header is
     * still sent, holding an empty value.
     */
    constructor(okHttpClient: OkHttpClient, apiKey: String = "", userAgent: String = "ExampleMobile/1.0") :
        this(okHttpClient, { apiKey }, userAgent)

    /**
     * The provider is called and its result trimmed on each access, so surrounding whitespace
     * never reaches the header.
     */
    internal val resolveApiKey: String get() = apiKeyProvider().trim()

    companion object {
        // This getter runs on each access, so a HostSettings override is seen by the next URL
        // built. The trailing slash is trimmed so "$BASE_URL/subtitles" has only one separator.
        internal val BASE_URL: String
            get() = HostSettings.url("opensubtitles", "https://api.opensubtitles.com/api/v1").trimEnd('/')
        private const val RATE_LIMIT_REQUESTS_PER_MINUTE = 60
        private const val SEARCH_TIMEOUT_MS = 10_000L
        private const val DOWNLOAD_TIMEOUT_MS = 30_000L

        // Keeps only the digits after an optional lower-case "tt" prefix; for example " tt0133093
        // " gives "0133093" and leading zeros are kept. If no digits remain, as with "abc", the
        // trimmed input is returned unchanged.
        internal fun normalizeImdbId(imdbId: String): String {
            val normalized = imdbId.trim()
            val digits = normalized.removePrefix("tt").filter { it.isDigit() }
            return digits.ifBlank { normalized }
        }

        internal fun buildSearchRequest(
            movieHash: String?,
            fileSize: Long?,
            imdbId: String?,
            episode: String?,
            languages: List<String>,
            page: Int
        ): HttpUrl {
            val url = "$BASE_URL/subtitles".toHttpUrl().newBuilder().apply {
                // An ID that already starts with "tt" in any case is passed through trimmed, so
                // "TT123" stays "TT123". Other IDs are cut down to digits. A null or blank ID adds
                // no imdb_id parameter.
                val normalizedImdbId = imdbId?.trim()?.let { id ->
                    if (id.startsWith("tt", ignoreCase = true)) id else normalizeImdbId(id)
                } ?: ""
                if (normalizedImdbId.isNotBlank()) {
                    addQueryParameter("imdb_id", normalizedImdbId)
                }
                // Only the digits of episode are kept, so "S01E02" becomes "0102". That value is
                // sent as tmdb_id, and it is omitted when no digits are left.
                episode?.trim()?.filter { it.isDigit() }?.takeIf { it.isNotBlank() }?.let { addQueryParameter("tmdb_id", it) }
                // A blank hash and a null or non-positive byte size are left out of the query.
                movieHash?.takeIf { it.isNotBlank() }?.let { addQueryParameter("moviehash", it) }
                fileSize?.takeIf { it > 0 }?.let { addQueryParameter("moviebytesize", it.toString()) }
                // Each requested language expands to zero or more API codes. For example "en-us"
                // is not an alias, so it is split into "en-US", which contains a dash and is kept.
                // "ENG" becomes "eng", and "english" is dropped because it is neither 2 nor 3
                // letters long and has no dash.
                val normalizedLanguages = languages
                    .flatMap { language ->
                        val raw = language.trim()
                        if (raw.isBlank()) {
                            emptyList()
                        } else {
                            // Map known aliases, otherwise turn "xx-yy" into primary plus upper-case region
                            val normalized = raw.lowercase(Locale.ROOT).let { value ->
                                when (value) {
                                    "zh-hans" -> "zh-Hans"
                                    "zh-hant" -> "zh-Hant"
                                    "sc" -> "zh-Hans"
                                    "tc" -> "zh-Hant"
                                    "chi" -> "zh"
                                    "chs" -> "zh-Hans"
                                    "cht" -> "zh-Hant"
                                    "zho" -> "zh"
                                    "zh-cn" -> "zh-CN"
                                    "zh-hk" -> "zh-HK"
                                    "zh-tw" -> "zh-TW"
                                    else -> if (raw.contains('-')) {
                                        // With limit 2, only the first dash splits, so
                                        // "sr-latn-rs" gives primary "sr" and region "LATN-RS".
                                        val parts = raw.split("-", limit = 2)
                                        val primary = parts.getOrNull(0)?.lowercase(Locale.ROOT).orEmpty()
                                        val region = parts.getOrNull(1)?.uppercase(Locale.ROOT).orEmpty()
                                        if (primary.isNotBlank() && region.isNotBlank()) {
                                            primary + "-" + region
                                        } else {
                                            raw
                                        }
                                    } else raw
                                }
                            }
                            when {
                                // This branch is checked first, so Chinese variants get their
                                // expanded lists before the length rule applies. For example "chs"
                                // maps to "zh-Hans" and then to zh-cn, zh and ze, while "zh-HK"
                                // falls to the else branch and gives zh-hk and ze.
                                normalized.startsWith("zh", ignoreCase = true) -> when {
                                    normalized.equals("zh-Hans", ignoreCase = true) ||
                                        normalized.equals("zh-CN", ignoreCase = true) -> listOf("zh-cn", "zh", "ze")
                                    normalized.equals("zh-Hant", ignoreCase = true) ||
                                        normalized.equals("zh-TW", ignoreCase = true) -> listOf("zh-tw", "zh", "ze")
                                    normalized.equals("zh", ignoreCase = true) -> listOf("zh-cn", "zh-tw", "zh", "ze", "zh-hk")
                                    else -> listOf(normalized.lowercase(Locale.ROOT), "ze")
                                }
                                // Both "pt" and "por" are sent only as pt-pt.
                                normalized.equals("pt", ignoreCase = true) ||
                                    normalized.equals("por", ignoreCase = true) -> listOf("pt-pt")
                                // Plain 2- or 3-letter codes are passed through lower-cased.
                                normalized.length == 2 || normalized.length == 3 -> listOf(normalized.lowercase(Locale.ROOT))
                                normalized.contains('-') -> listOf(normalized)
                                else -> emptyList()
                            }
                        }
                    }
                    .distinct()
                // After distinct, shared entries appear only once. For example ["zh-Hans",
                // "zh-Hant"] becomes zh-cn, zh, ze, zh-tw. If no code survives, the languages
                // parameter is left out entirely.
                if (normalizedLanguages.isNotEmpty()) {
                    addQueryParameter("languages", normalizedLanguages.joinToString(","))
                }
                // The page parameter is sent on every request, whatever the other filters are.
                addQueryParameter("page", page.toString())
            }.build()

            return url
        }

        // Each array element is parsed on its own. An element that throws is logged and skipped,
        // so the result keeps the input order but may be shorter than the array.
        internal fun parseSubtitles(subtitlesArray: JSONArray): ArrayList<SubtitleCandidate> {
            val candidates = ArrayList<SubtitleCandidate>()
            for (i in 0 until subtitlesArray.length()) {
                try {
                    val subtitleObj = subtitlesArray.getJSONObject(i)
                    // A missing attributes object becomes an empty one, so every opt lookup below
                    // falls back to its default.
                    val attrs = subtitleObj.optJSONObject("attributes") ?: JSONObject()

                    val files = attrs.optJSONArray("files") ?: JSONArray()
                    // The first file's file_id becomes candidateId. When it is empty, the
                    // attributes' subtitle_id is used instead.
                    val topFileId = if (files.length() > 0) files.optJSONObject(0)?.optString("file_id") ?: "" else ""
                    // The hearing-impaired and machine-translated flags compare optString output
                    // with "true". A JSON boolean true and the string "true" both count.
                    candidates.add(
                        SubtitleCandidate(
                            id = subtitleObj.optString("id"),
                            fileName = try {
                                val filesArray = attrs.optJSONArray("files")
                                val fromFiles = if (filesArray != null && filesArray.length() > 0) {
                                    filesArray.getJSONObject(0).optString("file_name", "")
                                } else ""
                                // The file name is taken from the first file's file_name, then
                                // from the attributes' file_name, then defaults to "unknown.srt".
                                // Any exception here also yields "unknown.srt".
                                if (fromFiles.isNotEmpty()) fromFiles else attrs.optString("file_name", "").ifEmpty { "unknown.srt" }
                            } catch (_: Exception) {
                                "unknown.srt"
                            },
                            language = attrs.optString("language", ""),
                            format = parseFormat(attrs.optString("format", "")),
                            isHearingImpaired = attrs.optString("hearing_impaired") == "true",
                            isMachineTranslated = attrs.optString("machine_translated") == "true",
                            downloadCount = attrs.optInt("download_count", 0),
                            rating = attrs.optDouble("rating", 0.0).toFloat(),
                            uploadTime = attrs.optLong("upload_date", 0),
                            comment = attrs.optString("comments", ""),
                            releaseGroup = attrs.optString("release", "").let {
                                // The checks run in order and the first match wins, so
                                // "Movie.BluRay.WEB-DL" maps to "BluRay". A release matching none
                                // of them yields null.
                                when {
                                    it.contains("bluray", ignoreCase = true) -> "BluRay"
                                    it.contains("web-dl", ignoreCase = true) -> "WEB-DL"
                                    it.contains("hdtv", ignoreCase = true) -> "HDTV"
                                    else -> null
                                }
                            },
                            fps = parseFps(attrs.optString("release", "")),
                            source = attrs.optString("url", ""),
                            candidateId = topFileId.ifEmpty { attrs.optString("subtitle_id") }
                        )
                    )
                } catch (e: Exception) {
                    // The failed index is logged, and the loop goes on with the next element.
                    Timber.w(e, "Failed to parse subtitle candidate at index $i")
                }
            }
            return candidates
        }

        // Takes the first number directly before "fps" in any case. For example "Film.23.976fps"
        // gives 23.976 and "25FPS" gives 25.0, and a release with no match gives null.
        private fun parseFps(release: String): Float? {
            val regex = Regex("(\\d+\\.?\\d*)fps", RegexOption.IGNORE_CASE)
            return regex.find(release)?.groupValues?.get(1)?.toFloatOrNull()
        }

        // The format is lower-cased first, so "SRT" and "srt" both map to SRT. Any other value,
        // including an empty one, maps to UNKNOWN.
        private fun parseFormat(format: String): SubtitleFormat = when (format.lowercase()) {
            "srt" -> SubtitleFormat.SRT
            "ass", "ssa" -> SubtitleFormat.ASS
            "vtt" -> SubtitleFormat.VTT
            "sub" -> SubtitleFormat.SUB
            else -> SubtitleFormat.UNKNOWN
        }
    }

    /**
     * When this is non-null, each request adds an "Authorization: Bearer" header with this value.
     */
    internal var authToken: String? = null
    internal var rateLimitManager = RateLimiter(RATE_LIMIT_REQUESTS_PER_MINUTE)
    /**
     * handleErrorStatus and handleNetworkFailure record failures on this breaker.
     */
    internal var circuitBreaker = CircuitBreaker()

    /**
     * The returned Response is open, and the caller must close it, as OkHttp requires.
     */
    suspend fun executeGet(url: HttpUrl): Response {
        return executeWithTimeout(url, methodName = "GET", allowRetry = true)
    }

    private suspend fun executeWithTimeout(
        url: HttpUrl,
        methodName: String,
        allowRetry: Boolean,
    ): Response {
        // withTimeoutOrNull yields null when the time limit passes, and that null is turned into a
        // TimeoutException. So callers get either a Response or an exception, never null.
        return withTimeoutOrNull(SEARCH_TIMEOUT_MS) {
            val requestBuilder = Request.Builder()
                .url(url)
                .header("Api-Key", resolveApiKey)
                .header("User-Agent", userAgent)
            // Without a token, the request carries only the Api-Key and User-Agent headers.
            authToken?.let { requestBuilder.header("Authorization", "Bearer $it") }
            okHttpClient.newCall(requestBuilder.build()).execute()
        } ?: throw TimeoutException("Request timed out after ${SEARCH_TIMEOUT_MS}ms")
    }

    /**
     * Takes the URL as a String, and OkHttp's Request.Builder.url rejects a malformed one with
     * IllegalArgumentException.
     */
    private suspend fun downloadWithTimeout(
        url: String,
        subtitleId: String,
        methodName: String,
        allowRetry: Boolean,
    ): Response {
        return withTimeoutOrNull(SEARCH_TIMEOUT_MS) {
            val requestBuilder = Request.Builder()
                .url(url)
                .header("Api-Key", resolveApiKey)
                .header("User-Agent", userAgent)
            authToken?.let { requestBuilder.header("Authorization", "Bearer $it") }
            okHttpClient.newCall(requestBuilder.build()).execute()
        } ?: throw TimeoutException("Request timed out after ${SEARCH_TIMEOUT_MS}ms")
    }

    /**
     * handleErrorStatus only peeks at the body, so it is still unread here and string() can return
     * it in full as the error message.
     */
    internal fun readBody(query: String, response: Response, methodName: String): SearchResult.Error {
        handleErrorStatus(query, response, methodName)
        return SearchResult.Error(response.body?.string().orEmpty())
    }

    /**
     * The exception message becomes the error text, or "Network error" when it has none.
     */
    internal fun networkErrorResult(query: String, error: Exception, methodName: String): SearchResult.Error {
        handleNetworkFailure(error, query, methodName)
        return SearchResult.Error(error.message ?: "Network error")
    }

    internal fun handleErrorStatus(query: String, response: Response, methodName: String) {
        // peekBody copies up to 64 KiB without consuming the body. If the read fails, an empty
        // string is used instead.
        val errorBody = try {
            response.peekBody(64 * 1024L).string()
        } catch (_: Throwable) {
            ""
        }
        // Only 429, 401, 403 and 5xx responses count as breaker failures and are logged. Any other
        // status, such as 404, is neither counted nor logged, and only the 401 and 403 logs
        // include the body.
        when (response.code) {
            429 -> {
                circuitBreaker.recordFailure()
                SubtitleLogger.logFailure(
                    query,
                    SubtitleLogger.LogStep.SEARCH_STARTED,
                    SubtitleLogger.LogLayer.LAYER2,
                    reasonCode = "download_rate_limited",
                    additionalData = mapOf("action" to methodName, "http_status" to response.code.toString())
                )
            }
            401, 403 -> {
                circuitBreaker.recordFailure()
                SubtitleLogger.logFailure(
                    query,
                    SubtitleLogger.LogStep.SEARCH_STARTED,
                    SubtitleLogger.LogLayer.LAYER2,
                    reasonCode = "ai_service_disabled",
                    additionalData = mapOf(
                        "action" to methodName,
                        "http_status" to response.code.toString(),
                        "error" to errorBody
                    )
                )
            }
            in 500..599 -> {
                circuitBreaker.recordFailure()
                SubtitleLogger.logFailure(
                    query,
                    SubtitleLogger.LogStep.SEARCH_STARTED,
                    SubtitleLogger.LogLayer.LAYER2,
                    reasonCode = "search_opensubtitles_error",
                    additionalData = mapOf("action" to methodName, "http_status" to response.code.toString())
                )
            }
        }
    }

    internal fun handleNetworkFailure(error: Exception, query: String, methodName: String) {
        // Only UnknownHostException and SocketTimeoutException count as breaker failures. Every
        // other exception, including the TimeoutException thrown by executeWithTimeout, is logged
        // without counting.
        when (error) {
            is UnknownHostException,
            is SocketTimeoutException -> {
                circuitBreaker.recordFailure()
                SubtitleLogger.logFailure(
                    query,
                    SubtitleLogger.LogStep.SEARCH_STARTED,
                    SubtitleLogger.LogLayer.LAYER2,
                    reasonCode = "download_network_error",
                    additionalData = mapOf("action" to methodName, "error" to (error.message ?: "network_error"))
                )
            }
            else -> {
                SubtitleLogger.logFailure(
                    query,
                    SubtitleLogger.LogStep.SEARCH_STARTED,
                    SubtitleLogger.LogLayer.LAYER2,
                    reasonCode = "search_opensubtitles_error",
                    additionalData = mapOf("action" to methodName, "error" to (error.message ?: "unknown_error"))
                )
            }
        }
    }
}
