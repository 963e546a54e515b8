/*
 * Posts a title with optional season and episode to the match endpoint on Dispatchers.IO and turns
 * the JSON reply into a Result of DanmakuMatch entries. Transport, HTTP, size and API errors
 * become failures, while a reply without a match gives a successful empty list. The in-flight call
 * is kept in currentCall. isCancelled stops the loop over matches and turns any exception into a
 * "Cancelled" failure.
 */
package com.garretec.mobile.ui.player.danmaku

import timber.log.Timber
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

internal suspend fun RemoteDanmakuSource.matchRequest(
    title: String,
    season: Int?,
    episode: Int?
): Result<List<DanmakuMatch>> = withContext(Dispatchers.IO) {
    resetState()
    try {
        Timber.i("[DanmuApi] Match started: title=$title, season=$season, episode=$episode")

        val url = "$baseUrl/api/v2/match"
        // For example, title "Foo", season 1 and episode null give {"fileName":"Foo","season":1};
        // null values are left out rather than sent.
        val requestBody = JSONObject().apply {
            put("fileName", title)
            season?.let { put("season", it) }
            episode?.let { put("episode", it) }
        }

        val body = requestBody.toString().toRequestBody("application/json".toMediaType())

        val request = Request.Builder()
            .url(url)
            .method("POST", body)
            .build()

        val call = client.newCall(request)
        currentCall.set(call)
        val response = call.execute()
        // return@withContext exits from inside use, so the response is still closed on every early
        // return.
        response.use {
            currentCall.set(null)

            if (!response.isSuccessful) {
                Timber.e("[DanmuApi] Match failed: HTTP ${response.code}")
                return@withContext Result.failure(Exception("HTTP ${response.code}"))
            }

            val responseBody = response.body
                ?: return@withContext Result.failure(Exception("Empty response"))

            // Content-Length 체크 (20 MiB 초과 시 실패)
            val contentLength = responseBody.contentLength()
            // A value of -1 from contentLength() means the length is unknown, and such a body
            // passes this check.
            if (contentLength > 20_971_520L) {
                Timber.e("[DanmuApi] Response too large: $contentLength bytes")
                return@withContext Result.failure(Exception("Response too large: $contentLength bytes"))
            }

            val responseText = responseBody.string()
            // Text that is not JSON throws here and ends in the catch block as a failure.
            val json = JSONObject(responseText)

            if (!json.optBoolean("success", false)) {
                val errorMsg = json.optString("errorMessage", "Unknown error")
                Timber.e("[DanmuApi] API returned error: $errorMsg")
                return@withContext Result.failure(Exception(errorMsg))
            }

            // isMatched is read only after success, so an API error is never reported as "no
            // match".
            if (!json.optBoolean("isMatched", false)) {
                Timber.i("[DanmuApi] No match found for title=$title")
                return@withContext Result.success(emptyList())
            }

            val matchesArray = json.optJSONArray("matches")
            if (matchesArray == null || matchesArray.length() == 0) {
                Timber.i("[DanmuApi] Empty matches array for title=$title")
                return@withContext Result.success(emptyList())
            }

            val results = mutableListOf<DanmakuMatch>()
            for (i in 0 until matchesArray.length()) {
                // 각 반복에서 취소 확인
                if (isCancelled.get()) break
                val m = matchesArray.getJSONObject(i)
                val episodeId = m.optInt("episodeId", -1)
                // Entries without a positive episodeId are skipped; for example, episodeIds 0 and
                // 12 yield one match with id "12".
                if (episodeId <= 0) continue

                results.add(
                    DanmakuMatch(
                        id = episodeId.toString(),
                        source = DanmakuSource.REMOTE_API,
                        title = m.optString("animeTitle", title),
                        episode = m.optString("episodeTitle"),
                        danmakuCount = 0
                    )
                )
            }

            Timber.i("[DanmuApi] Match found: ${results.size} results for title=$title")
            Result.success(results)
        }
    } catch (e: Exception) {
        // Once cancellation is set, the original exception is dropped and replaced with a generic
        // "Cancelled" failure.
        if (isCancelled.get()) {
            Timber.i("[DanmuApi] Match cancelled")
            Result.failure(Exception("Cancelled"))
        } else {
            Timber.e(e, "[DanmuApi] Match failed for title=$title")
            Result.failure(e)
        }
    }
}
