/*
 * Turns a Baidu file path and a stream type into playlist text that starts with "#EXTM3U",
 * returned as a Result. The path is cleaned and URL-encoded, then requested once. A direct
 * playlist is returned as is. A JSON error with code 133 is decoded for an adToken, the resolver
 * waits the given ltime, and the request is repeated with that token. All other bodies and
 * exceptions become failures, mapped through parseBaiduStreamError where possible.
 */
package com.garretec.tv.data.network.baidu

import com.garretec.tv.data.cloud.CloudDriveError
import com.garretec.tv.data.network.baidu.dto.BaiduAdTokenResponse
import com.garretec.tv.data.repository.BaiduTokenManager
import kotlinx.coroutines.delay
import kotlinx.serialization.json.Json
import java.net.URLEncoder
import java.util.concurrent.CancellationException
import retrofit2.HttpException
import timber.log.Timber

/**
 * Resolves video stream URLs for Baidu Netdisk.
 *
 * Handles the adToken flow:
 * 1. Call [BaiduPanApi.getVideoStream]
 * 2. If response is m3u8, return immediately
 * 3. If the error code is 133, wait ltime seconds, then retry with adToken
 */
class BaiduStreamResolver(
    private val api: BaiduPanApi,
    private val tokenManager: BaiduTokenManager,
) {
    /**
     * Unknown keys are ignored, so extra fields in the code-133 body do not make the adToken
     * decode fail.
     */
    private val json = Json {
        ignoreUnknownKeys = true
    }

    suspend fun resolveStream(filePath: String, streamType: String): Result<String> {
        return try {
            // The require runs inside the try, so an unsupported type becomes a failed Result
            // instead of an exception thrown to the caller.
            require(BaiduQuality.entries.any { it.streamType == streamType }) { "Unsupported Baidu stream type" }
            // A missing token returns a failure before any network call.
            val accessToken = tokenManager.accessToken
                ?: return Result.failure(Exception("Not authenticated"))
            // For example, "/v/a.mp4?vipType=0" becomes "/v/a.mp4"; only a trailing vipType suffix
            // with digits is removed.
            val cleanPath = sanitizeBaiduPath(filePath)
            if (cleanPath != filePath) {
                Timber.w("Baidu stream: stripped query suffix from path: raw=$filePath, clean=$cleanPath")
            }
            val encodedPath = URLEncoder.encode(cleanPath, "UTF-8")

            Timber.i("Baidu stream resolve: path=$cleanPath, type=$streamType")

            // First attempt
            val firstResponse = api.getVideoStream(
                accessToken = accessToken,
                type = streamType,
                path = encodedPath,
            ).string()

            // Check if it's already an m3u8 (some accounts get it directly)
            if (firstResponse.trim().startsWith("#EXTM3U")) {
                Timber.i("Baidu stream: direct m3u8 obtained (SVIP or direct play)")
                return Result.success(firstResponse)
            }

            // Try to parse as adToken response
            val error = parseBaiduStreamError(firstResponse)
            // Any other parsed error, or a body that is not JSON, skips the retry and goes to the
            // failure at the end.
            if (error != null && error.code == 133) {
                val adTokenResp = try {
                    json.decodeFromString(BaiduAdTokenResponse.serializer(), firstResponse)
                } catch (e: Exception) {
                    Timber.e(e, "Baidu stream: failed to parse adToken response")
                    return Result.failure(Exception("Failed to parse adToken response"))
                }

                Timber.i("Baidu stream: adToken required, adTime=${adTokenResp.adTime}s, ltime=${adTokenResp.ltime}s")

                // Wait for the required time
                if (adTokenResp.ltime > 0) {
                    // ltime is in seconds, so an ltime of 15 suspends for 15000 ms. A zero or
                    // negative value retries at once.
                    delay(adTokenResp.ltime * 1000L)
                }

                // Retry with adToken
                val encodedAdToken = URLEncoder.encode(adTokenResp.adToken, "UTF-8")
                val secondResponse = api.getVideoStreamWithAdToken(
                    accessToken = accessToken,
                    type = streamType,
                    path = encodedPath,
                    adToken = encodedAdToken,
                ).string()

                return if (secondResponse.trim().startsWith("#EXTM3U")) {
                    Timber.i("Baidu stream: m3u8 obtained with adToken")
                    Result.success(secondResponse)
                } else {
                    Timber.e("Baidu stream: unexpected response after adToken: ${secondResponse.take(200)}")
                    // If the second body is not a recognised Baidu error, a generic exception is
                    // returned instead.
                    Result.failure(parseBaiduStreamError(secondResponse) ?: Exception("Failed to get m3u8 after adToken"))
                }
            }

            // Some other response - likely an error or new format
            Timber.e("Baidu stream: unexpected response: path=$cleanPath, body=${firstResponse.take(200)}")
            Result.failure(parseBaiduStreamError(firstResponse) ?: Exception("Unexpected stream response: ${firstResponse.take(100)}"))
        } catch (error: CancellationException) {
            // Cancellation is rethrown so that cancelling the coroutine, even during the ltime
            // wait, is not turned into a failed Result.
            throw error
        } catch (e: Exception) {
            // For an HTTP error status, the error body is checked for a Baidu JSON error. If there
            // is none, the HttpException itself is returned.
            val resolved = when (e) {
                is HttpException -> parseBaiduStreamError(e.response()?.errorBody()?.string().orEmpty()) ?: e
                else -> e
            }
            val exceptionType = resolved::class.java.simpleName
            // This is null for any exception that is not a CloudDriveError.
            val errorCode = (resolved as? CloudDriveError)?.code
            Timber.w("[Baidu][Stream] resolve failed type=%s code=%s", exceptionType, errorCode)
            Result.failure(resolved)
        }
    }
}
