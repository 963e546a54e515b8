/*
 * Queries the remote service's anime search endpoint for a keyword and turns the JSON reply into a
 * Result of AnimeSearchResult items. The OkHttp call runs synchronously and is held in currentCall
 * while it runs. isCancelled is read both while the list is built and when an exception arrives,
 * so a cancel shows up as a "Cancelled" failure or a cut-short list. HTTP errors, oversized or
 * empty bodies and replies whose success flag is false become failures. A missing or empty animes
 * array is a successful empty list.
 */
package com.garretec.mobile.ui.player.danmaku

import java.net.URLEncoder
import okhttp3.Request
import org.json.JSONObject
import timber.log.Timber

internal suspend fun RemoteDanmakuSource.SearchAnimeCoroutine(keyword: String): Result<List<AnimeSearchResult>> {
    resetState()
    try {
        Timber.i("[DanmuApi] Search anime started: keyword=$keyword")
        // Form encoding turns spaces into plus signs, so "one piece" is sent as "one+piece".
        val encodedKeyword = URLEncoder.encode(keyword, "UTF-8")
        val url = "$baseUrl/api/v2/search/anime?keyword=$encodedKeyword"
        val request = Request.Builder().url(url).get().build()
        // Storing the call lets other code holding currentCall reach the request while it is in
        // flight.
        val call = client.newCall(request).also { currentCall.set(it) }
        // execute blocks the current thread; this function does not switch dispatcher itself.
        val response = call.execute()
        response.use { resp ->
            currentCall.set(null)
            if (!resp.isSuccessful) {
                Timber.e("[DanmuApi] Search anime failed: HTTP ${resp.code}")
                return Result.failure(Exception("HTTP ${resp.code}"))
            }
            val body = resp.body ?: return Result.failure(Exception("Empty response"))
            // Reject bodies larger than 20 MiB
            if (body.contentLength() > 20971520L) {
                Timber.e("[DanmuApi] Response too large: ${body.contentLength()} bytes")
                return Result.failure(Exception("Response too large"))
            }
            val bodyString = body.string()
            val jsonObject = JSONObject(bodyString)
            val success = jsonObject.optBoolean("success", false)
            if (!success) {
                val errorMessage = jsonObject.optString("errorMessage", "Unknown error")
                Timber.e("[DanmuApi] API returned error: $errorMessage")
                return Result.failure(Exception(errorMessage))
            }
            val animesArray = jsonObject.optJSONArray("animes")?.takeIf { it.length() > 0 } ?: run {
                Timber.i("[DanmuApi] No anime found for keyword=$keyword")
                return Result.success(emptyList<AnimeSearchResult>())
            }
            val list = mutableListOf<AnimeSearchResult>()
            for (i in 0 until animesArray.length()) {
                // A cancel seen here stops the loop and returns the items collected so far as a
                // success.
                if (isCancelled.get()) break
                val item = animesArray.getJSONObject(i)
                val id = item.optLong("animeId", -1)
                // Entries with a missing animeId get -1 and are skipped, as are zero or negative
                // ids.
                if (id <= 0) continue
                list.add(
                    AnimeSearchResult(
                        animeId = id,
                        bangumiId = item.optString("bangumiId", null),
                        animeTitle = item.optString("animeTitle", "Unknown"),
                        type = item.optString("type", null),
                        typeDescription = item.optString("typeDescription", null),
                        imageUrl = item.optString("imageUrl", null),
                        startDate = item.optString("startDate", null),
                        episodeCount = item.optInt("episodeCount", 0),
                        rating = item.optDouble("rating", 0.0).toFloat(),
                        isFavorited = item.optBoolean("isFavorited", false),
                        source = item.optString("source", null)
                    )
                )
            }
            Timber.i("[DanmuApi] Search anime found: ${list.size} results for keyword=$keyword")
            return Result.success(list)
        }
    } catch (e: Exception) {
        // An exception that arrives after cancellation is reported as a plain "Cancelled" failure
        // instead of the original error.
        if (isCancelled.get()) {
            Timber.i("[DanmuApi] Search anime cancelled")
            return Result.failure(Exception("Cancelled"))
        } else {
            Timber.e(e, "[DanmuApi] Search anime failed for keyword=$keyword")
            return Result.failure(e)
        }
    }
}
