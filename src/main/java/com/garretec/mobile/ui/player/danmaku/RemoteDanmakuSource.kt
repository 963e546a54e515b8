/*
 * Talks to a remote comment API over HTTP and turns its JSON replies into danmaku items and
 * anime/episode details. The factory checks the base URL and builds one OkHttp client per source;
 * each suspend request then runs a blocking call on the IO dispatcher. All three request methods
 * share a cancellation flag and a single tracked call. Each request clears that state when it
 * starts and registers its call so that cancel() from another thread can stop it. Every outcome is
 * returned as a Result, with cancellation reported as its own failure.
 */
package com.garretec.mobile.ui.player.danmaku

import java.net.URI
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber
import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONArray
import org.json.JSONObject

/**
 * Constructed only through create(), so every instance has a validated, slash-trimmed base URL and
 * a client with fixed timeouts.
 */
class RemoteDanmakuSource private constructor(
    internal val baseUrl: String,
    internal val client: OkHttpClient,
) : DanmakuDataSource {

    private val sourceType = DanmakuSource.REMOTE_API
    /**
     * Set by cancel() and read between parsed items, so a long parse loop stops early; cleared
     * again by resetState() at the start of each request.
     */
    internal val isCancelled = AtomicBoolean(false)
    /**
     * Holds at most one in-flight call; with overlapping requests on one instance, only the most
     * recently registered call is reachable by cancel().
     */
    internal val currentCall = AtomicReference<Call?>(null)

    companion object {
        fun create(baseUrl: String): RemoteDanmakuSource {
            // Trailing slashes are removed because request paths are appended as
            // "$baseUrl/api/v2/...", which would otherwise produce a double slash.
            val normalizedUrl = baseUrl.trimEnd('/')

            val uri = URI(normalizedUrl)
            val host = uri.host ?: throw IllegalArgumentException("Invalid URL: no host")
            val scheme = uri.scheme ?: throw IllegalArgumentException("Invalid URL: no scheme")
            val normalizedScheme = scheme.lowercase()

            val isLocalhost = host == "localhost" || host == "127.0.0.1"
            val isLanAddress = if (isLocalhost) {
                true
            } else {
                // Only a dotted four-part host is tested numerically; any non-numeric part raises
                // NumberFormatException and is treated as public.
                val parts = host.split(".")
                if (parts.size == 4) {
                    try {
                        val a = parts[0].toInt()
                        val b = parts[1].toInt()
                        a == 10 || (a == 172 && b in 16..31) || (a == 192 && b == 168) || a == 127
                    } catch (_: NumberFormatException) { false }
                } else {
                    host.endsWith(".local") || host.endsWith(".localhost")
                }
            }

            // Private and loopback hosts may use http or https; every other host must use https.
            val isValid = when {
                isLocalhost || isLanAddress -> normalizedScheme == "http" || normalizedScheme == "https"
                else -> normalizedScheme == "https"
            }

            if (!isValid) {
                throw IllegalArgumentException(
                    "DanmuApi baseUrl must use HTTPS for public addresses: $normalizedUrl"
                )
            }

            // Each source owns its own client: 10 s to connect, 30 s between reads.
            val client = OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build()

            Timber.i("[DanmuApi] DataSource created: scheme=$normalizedScheme, host=$host, isPrivate=$isLanAddress")

            return RemoteDanmakuSource(normalizedUrl, client)
        }
    }

    /**
     * Called first by every request method, so a cancel() issued before a request starts has no
     * effect on it.
     */
    internal fun resetState() {
        isCancelled.set(false)
        currentCall.set(null)
    }

    fun cancel() {
        isCancelled.set(true)
        // getAndSet hands the call to exactly one canceller; the blocked execute() then throws,
        // and the request's catch block turns that into a "Cancelled" failure because the flag is
        // set.
        currentCall.getAndSet(null)?.cancel()
        Timber.i("[DanmuApi] Cancelled")
    }

    /**
     * Returns whatever was parsed before an error or a cancel, never throws, and caps output at
     * 100,000 items and each text at 500 characters.
     */
    internal fun parseComments(body: String): ArrayList<DanmakuItem> {
        val items = ArrayList<DanmakuItem>()

        try {
            // A top-level array is the legacy format
            val comments = if (body.trimStart().startsWith("[")) null else JSONObject(body).optJSONArray("comments")

            if (comments != null) {
                val maxItems = minOf(comments.length(), 100_000)
                if (comments.length() > 100_000) {
                    Timber.w("[DanmuApi] Too many items: ${comments.length()}, truncating to 100000")
                }

                for (i in 0 until maxItems) {
                    if (isCancelled.get()) break

                    val item = comments.getJSONObject(i)
                    // In this format "p" packs "time,type,color,..." into one string and "m"
                    // carries the text; items lacking either, or with fewer than three fields, are
                    // skipped.
                    val pStr = item.optString("p", "")
                    var text = item.optString("m", "")

                    if (pStr.isEmpty() || text.isEmpty()) continue

                    val pParts = pStr.split(",")
                    if (pParts.size < 3) continue

                    // Unparseable fields fall back to time 0, scroll mode and white rather than
                    // dropping the item.
                    val time = pParts[0].toDoubleOrNull() ?: 0.0
                    val typeCode = pParts[1].toIntOrNull() ?: 1
                    val colorInt = pParts[2].toIntOrNull() ?: 0xFFFFFF

                    // Forces full alpha onto the 24-bit RGB value, so 0x00FF00 becomes 0xFF00FF00;
                    // a value of 0 becomes opaque white.
                    val color = if (colorInt == 0) 0xFFFFFFFF.toInt() else (0x000000FF.toInt() shl 24) or (colorInt and 0xFFFFFF)

                    // Type code 5 pins to the top and 4 to the bottom; every other code scrolls.
                    val displayMode = when (typeCode) {
                        5 -> DanmakuDisplayMode.FIXED_TOP
                        4 -> DanmakuDisplayMode.FIXED_BOTTOM
                        else -> DanmakuDisplayMode.SCROLL_RIGHT
                    }

                    if (text.length > 500) text = text.take(500)

                    items.add(
                        DanmakuItem(
                            timeMs = (time * 1000).toLong(),
                            text = text,
                            type = displayMode,
                            color = color,
                            fontSize = 1.0f,
                            id = "api_${item.optLong("cid", i.toLong())}",
                        )
                    )
                }

                Timber.i("[DanmuApi] Parsed danmu_api format: ${items.size} items")
                return items
            }

            val jsonArray = JSONArray(body)
            val maxItems = minOf(jsonArray.length(), 100_000)
            if (jsonArray.length() > 100_000) {
                Timber.w("[DanmuApi] Too many items: ${jsonArray.length()}, truncating to 100000")
            }

            // Legacy items use named fields and, unlike the other format, are kept even when the
            // text is empty.
            for (i in 0 until maxItems) {
                if (isCancelled.get()) break

                val item = jsonArray.getJSONObject(i)
                val time = item.optDouble("time", 0.0)
                val typeCode = item.optInt("type", 1)

                val displayMode = when (typeCode) {
                    5 -> DanmakuDisplayMode.FIXED_TOP
                    4 -> DanmakuDisplayMode.FIXED_BOTTOM
                    else -> DanmakuDisplayMode.SCROLL_RIGHT
                }

                var text = item.optString("text", "")
                if (text.length > 500) text = text.take(500)

                val colorInt = item.optInt("color", 0xFFFFFF)
                val color = if (colorInt == 0) 0xFFFFFFFF.toInt() else (0x000000FF.toInt() shl 24) or (colorInt and 0xFFFFFF)

                // Only the sizes 18 and 36 change scale (0.7 and 1.4); the default of 25 and any
                // other size render at 1.0.
                val fontSize = item.optInt("fontSize", 25)
                val fontScale = when (fontSize) {
                    18 -> 0.7f
                    36 -> 1.4f
                    else -> 1.0f
                }

                items.add(
                    DanmakuItem(
                        timeMs = (time * 1000).toLong(),
                        text = text,
                        type = displayMode,
                        color = color,
                        fontSize = fontScale,
                        id = "api_${item.optLong("id", i.toLong())}",
                    )
                )
            }

            Timber.i("[DanmuApi] Parsed legacy format: ${items.size} items")
        } catch (e: Exception) {
            Timber.e(e, "[DanmuApi] Parse failed")
        }

        return items
    }

    /**
     * Returns success(null) when the reply has no "bangumi" object, and a failure when the API
     * reports success=false or the HTTP status is not 2xx.
     */
    suspend fun getBangumi(animeId: Long): Result<BangumiDetail?> = withContext(Dispatchers.IO) {
        resetState()

        try {
            Timber.i("[DanmuApi] Get bangumi started: animeId=$animeId")

            val url = "$baseUrl/api/v2/bangumi/$animeId"
            val request = Request.Builder()
                .url(url)
                .get()
                .build()

            val call = client.newCall(request)
            // Registered before execute() so cancel() can abort the blocking call.
            currentCall.set(call)

            val response = call.execute()

            response.use {
                // Cleared once the response arrives, since cancelling a finished call would no
                // longer help.
                currentCall.set(null)

                if (!it.isSuccessful) {
                    Timber.e("[DanmuApi] Get bangumi failed: HTTP ${it.code}")
                    return@withContext Result.failure(Exception("HTTP ${it.code}"))
                }

                val responseBody = it.body ?: return@withContext Result.failure(Exception("Empty response"))

                val contentLength = responseBody.contentLength()
                // Uses the declared Content-Length before reading the body.
                if (contentLength > 20L * 1024 * 1024) {
                    Timber.e("[DanmuApi] Response too large: $contentLength bytes")
                    return@withContext Result.failure(Exception("Response too large"))
                }

                val body = responseBody.string()
                val json = JSONObject(body)

                // A missing "success" field counts as false, so the reply must affirm success
                // explicitly.
                if (!json.optBoolean("success", false)) {
                    val error = json.optString("errorMessage", "Unknown error")
                    Timber.e("[DanmuApi] API returned error: $error")
                    return@withContext Result.failure(Exception(error))
                }

                val bangumiJson = json.optJSONObject("bangumi")
                if (bangumiJson == null) {
                    Timber.w("[DanmuApi] No bangumi data for animeId=$animeId")
                    return@withContext Result.success(null)
                }

                val episodesArray = bangumiJson.optJSONArray("episodes")
                val episodes = mutableListOf<EpisodeInfo>()

                if (episodesArray != null) {
                    for (i in 0 until episodesArray.length()) {
                        if (isCancelled.get()) break

                        val epJson = episodesArray.getJSONObject(i)
                        val episodeId = epJson.optString("episodeId", "")
                        // Episodes without an id are dropped because there would be no way to
                        // fetch their comments.
                        if (episodeId.isNotEmpty()) {
                            episodes.add(
                                EpisodeInfo(
                                    seasonId = epJson.optString("seasonId", null),
                                    episodeId = episodeId,
                                    episodeTitle = epJson.optString("episodeTitle", null),
                                    episodeNumber = epJson.optString("episodeNumber", null),
                                )
                            )
                        }
                    }
                }

                val detail = BangumiDetail(
                    animeId = bangumiJson.optLong("animeId", animeId),
                    bangumiId = bangumiJson.optString("bangumiId", null),
                    animeTitle = bangumiJson.optString("animeTitle", "Unknown"),
                    episodes = episodes,
                )

                Timber.i("[DanmuApi] Get bangumi success: ${detail.episodes.size} episodes for animeId=$animeId")
                Result.success(detail)
            }
        } catch (e: Exception) {
            // Any exception after cancel() (typically the IOException from the aborted call) is
            // reported as a plain "Cancelled" failure instead of the real cause.
            if (isCancelled.get()) {
                Timber.i("[DanmuApi] Get bangumi cancelled")
                Result.failure(Exception("Cancelled"))
            } else {
                Timber.e(e, "[DanmuApi] Get bangumi failed for animeId=$animeId")
                Result.failure(e)
            }
        }
    }

    /**
     * The optional parameters are added to the query only when non-null; for example chConvert=1
     * and withRelated=null give "?chConvert=1".
     */
    suspend fun fetchComments(
        episodeId: String,
        chConvert: Int?,
        withRelated: Int?
    ): Result<List<DanmakuItem>> = withContext(Dispatchers.IO) {
        resetState()

        try {
            Timber.i("[DanmuApi] Fetch comments started: episodeId=$episodeId")

            var url = "$baseUrl/api/v2/comment/$episodeId"
            val query = listOfNotNull(
                chConvert?.let { "chConvert=$it" },
                withRelated?.let { "withRelated=$it" },
            )
            if (query.isNotEmpty()) {
                url += query.joinToString("&", prefix = "?")
            }

            val request = Request.Builder()
                .url(url)
                .get()
                .build()

            val call = client.newCall(request)
            currentCall.set(call)

            val response = call.execute()
            currentCall.set(null)

            response.use {
                if (!it.isSuccessful) {
                    Timber.e("[DanmuApi] Fetch comments failed: HTTP ${it.code}")
                    return@withContext Result.failure(Exception("HTTP ${it.code}"))
                }

                val body = it.body?.string() ?: return@withContext Result.failure(Exception("Empty response"))

                // The limit is applied to the decoded string after the whole body is read, so it
                // counts characters, not bytes.
                if (body.length > 20 * 1024 * 1024) {
                    Timber.e("[DanmuApi] Response too large: ${body.length} bytes")
                    return@withContext Result.failure(Exception("Response too large"))
                }

                val items = parseComments(body)

                // An empty parse result (including a parse failure, since parseComments swallows
                // errors) is reported as EmptyResult rather than as success with no items.
                if (items.isEmpty()) {
                    Timber.w("[DanmuApi] 解析后弹幕列表为空")
                    return@withContext Result.failure(DanmakuApiException.EmptyResult)
                }

                Timber.i("[DanmuApi] Fetch comments success: ${items.size} items for episodeId=$episodeId")
                Result.success(items)
            }
        } catch (e: Exception) {
            if (isCancelled.get()) {
                Timber.i("[DanmuApi] Fetch comments cancelled")
                Result.failure(Exception("Cancelled"))
            } else {
                Timber.e(e, "[DanmuApi] Fetch comments failed for episodeId=$episodeId")
                Result.failure(e)
            }
        }
    }

    /**
     * Each matching anime becomes a BangumiDetail with its episode list; cancellation is checked
     * once per anime, not per episode.
     */
    suspend fun searchEpisodes(keyword: String): Result<List<BangumiDetail>> = withContext(Dispatchers.IO) {
        resetState()

        try {
            Timber.i("[DanmuApi] Search episodes started: keyword=$keyword")

            // URLEncoder uses form encoding, so a space in the keyword becomes "+".
            val encodedKeyword = java.net.URLEncoder.encode(keyword, "UTF-8")
            val url = "$baseUrl/api/v2/search/episodes?anime=$encodedKeyword"

            val request = Request.Builder()
                .url(url)
                .get()
                .build()

            val call = client.newCall(request)
            currentCall.set(call)

            val response = call.execute()
            currentCall.set(null)

            response.use {
                if (!it.isSuccessful) {
                    Timber.e("[DanmuApi] Search episodes failed: HTTP ${it.code}")
                    return@withContext Result.failure(Exception("HTTP ${it.code}"))
                }

                val body = it.body?.string() ?: return@withContext Result.failure(Exception("Empty response"))

                if (body.length > 20 * 1024 * 1024) {
                    Timber.e("[DanmuApi] Response too large: ${body.length} bytes")
                    return@withContext Result.failure(Exception("Response too large"))
                }

                val json = JSONObject(body)

                if (!json.optBoolean("success", false)) {
                    val error = json.optString("errorMessage", "Unknown error")
                    Timber.e("[DanmuApi] API returned error: $error")
                    return@withContext Result.failure(Exception(error))
                }

                val animesArray = json.optJSONArray("animes")
                val results = mutableListOf<BangumiDetail>()

                if (animesArray != null) {
                    for (i in 0 until animesArray.length()) {
                        if (isCancelled.get()) break

                        val animeJson = animesArray.getJSONObject(i)
                        val animeId = animeJson.optLong("animeId", 0)
                        // Entries with a missing or zero animeId are skipped.
                        if (animeId == 0L) continue

                        val episodesArray = animeJson.optJSONArray("episodes")
                        val episodes = mutableListOf<EpisodeInfo>()

                        if (episodesArray != null) {
                            for (j in 0 until episodesArray.length()) {
                                val epJson = episodesArray.getJSONObject(j)
                                // Unlike getBangumi, episodes are kept here even when their id is
                                // missing, with empty strings for id, title and number.
                                episodes.add(
                                    EpisodeInfo(
                                        seasonId = epJson.optString("seasonId", null),
                                        episodeId = epJson.optString("episodeId", ""),
                                        episodeTitle = epJson.optString("episodeTitle", ""),
                                        episodeNumber = epJson.optString("episodeNumber", ""),
                                    )
                                )
                            }
                        }

                        results.add(
                            BangumiDetail(
                                animeId = animeId,
                                bangumiId = animeJson.optString("bangumiId", null),
                                animeTitle = animeJson.optString("animeTitle", "Unknown"),
                                episodes = episodes,
                            )
                        )
                    }
                }

                Timber.i("[DanmuApi] Search episodes success: ${results.size} results for keyword=$keyword")
                Result.success(results)
            }
        } catch (e: Exception) {
            if (isCancelled.get()) {
                Timber.i("[DanmuApi] Search episodes cancelled")
                Result.failure(Exception("Cancelled"))
            } else {
                Timber.e(e, "[DanmuApi] Search episodes failed for keyword=$keyword")
                Result.failure(e)
            }
        }
    }
}
