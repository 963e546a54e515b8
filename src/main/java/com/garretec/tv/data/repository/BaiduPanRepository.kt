/*
 * Wraps the Baidu Pan API in suspend calls that return Result, reading the access token from the
 * token manager on each call so that a refreshed token is used without rebuilding the repository.
 * Listing and user-info calls turn a non-zero errno or error_code into a failure, even when the
 * HTTP call itself succeeded. To get an original file, resolveOriginalUrl first gets a dlink
 * through filemetas, and verifyOriginalRange can then probe that URL with a small Range request.
 * Stream resolution and token refresh pass straight through to their collaborators. Errors are
 * logged and wrapped rather than thrown, except cancellation in the two original-file methods.
 */
package com.garretec.tv.data.repository

import com.garretec.tv.data.cloud.CloudDriveError
import com.garretec.tv.data.network.baidu.BaiduOriginalHttp
import com.garretec.tv.data.network.baidu.BaiduPanApi
import com.garretec.tv.data.network.baidu.BaiduStreamResolver
import com.garretec.tv.data.network.baidu.dto.BaiduFileListResponse
import com.garretec.tv.data.network.baidu.dto.BaiduTokenResponse
import com.garretec.tv.data.network.baidu.dto.BaiduUserInfoResponse
import com.garretec.tv.data.network.baidu.parseBaiduStreamError
import java.io.IOException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request
import retrofit2.HttpException
import timber.log.Timber

/**
 * Baidu Pan cloud drive data layer wrapper.
 * Exposes raw API access for folder browsing and user info.
 */
class BaiduPanRepository(
    private val api: BaiduPanApi,
    private val tokenManager: BaiduTokenManager,
    private val streamResolver: BaiduStreamResolver
) {

    /**
     * Both getters read the token manager on every access, so they reflect logins, logouts and
     * refreshes made elsewhere.
     */
    val isLoggedIn: Boolean get() = tokenManager.isLoggedIn
    val accessToken: String? get() = tokenManager.accessToken

    suspend fun getFileList(
        dir: String,
        start: Int = 0,
        limit: Int = 200
    ): Result<BaiduFileListResponse> {
        return try {
            // Without a token the early return leaves the function with a failure, and no request
            // is sent.
            val token = tokenManager.accessToken
                ?: return Result.failure(Exception("Not authenticated"))
            val response = api.getFileList(
                accessToken = token,
                dir = dir,
                start = start,
                limit = limit
            )
            // A parsed response can still carry a Baidu error code, so errno must be checked
            // before the response counts as a success.
            if (response.errno != 0) {
                Result.failure(Exception("File list error: errno=${response.errno}"))
            } else {
                Result.success(response)
            }
        } catch (e: Exception) {
            Timber.e(e, "Baidu getFileList failed")
            Result.failure(e)
        }
    }

    suspend fun getUserInfo(): Result<BaiduUserInfoResponse> {
        return try {
            val token = tokenManager.accessToken
                ?: return Result.failure(Exception("Not authenticated"))
            val response = api.getUserInfo(accessToken = token)
            // A non-zero "error_code" takes precedence over "errno".
            val businessErrno = response.errorCode?.takeIf { it != 0 } ?: response.errno
            if (businessErrno != 0) {
                // A small JSON body is built so that the shared stream-error parser maps the code
                // the same way it maps stream errors. For example, error_code=0 and errno=-6 give
                // -6, because takeIf turns 0 into null. An unrecognised code falls back to a
                // generic IOException.
                Result.failure(
                    parseBaiduStreamError("""{"errno":$businessErrno}""")
                        ?: IOException("Baidu user info unavailable")
                )
            } else Result.success(response)
        } catch (e: Exception) {
            Timber.e(e, "Baidu getUserInfo failed")
            Result.failure(e)
        }
    }

    /**
     * Refresh the stored access token.
     * Delegates to BaiduTokenManager.refreshWithResponse and returns its
     * token response.
     */
    @Throws(IOException::class)
    suspend fun refreshToken(appKey: String, secretKey: String): Result<BaiduTokenResponse> =
        tokenManager.refreshWithResponse(api, appKey, secretKey)

    /**
     * Resolve a Baidu Pan file URL for the given stream type.
     * Delegates to [BaiduStreamResolver].
     */
    suspend fun resolveStream(filePath: String, streamType: String): Result<String> =
        streamResolver.resolveStream(filePath, streamType)

    suspend fun validateConnection(): Boolean {
        return try {
            val token = tokenManager.accessToken ?: return false
            val response = api.getUserInfo(accessToken = token)
            // Both fields must be clear here: errorCode null or 0, and errno 0. Any exception,
            // including a missing network, counts as not connected.
            response.errno == 0 && (response.errorCode == null || response.errorCode == 0)
        } catch (e: Exception) {
            Timber.e(e, "Baidu connection validation failed")
            false
        }
    }

    /** Resolve Baidu original bytes from the filemetas dlink. */
    suspend fun resolveOriginalUrl(fsId: String): Result<String> = withContext(Dispatchers.IO) {
        try {
            // The id is placed unquoted inside a JSON array, so it must be numeric. "abc" fails
            // here and reaches the caller as IOException("Baidu original URL unavailable
            // (IllegalArgumentException)").
            if (fsId.toLongOrNull() == null) throw IllegalArgumentException("Invalid Baidu fs_id")
            val token = tokenManager.accessToken ?: throw IOException("Not authenticated")
            Timber.i("[Baidu][Original] filemetas start fileId=%s", fsId)
            // fsids is a one-element JSON array, e.g. "[12345]".
            val response = api.getFileMetas(
                accessToken = token,
                fsids = "[$fsId]"
            )
            val statusCode = response.errorCode?.takeIf { it != 0 } ?: response.errno
            if (statusCode != 0) {
                throw parseBaiduStreamError("""{"errno":$statusCode}""") ?: IOException("Baidu filemetas error")
            }
            Timber.i("[Baidu][Original] metadata fileId=%s errno=%d count=%d",
                fsId, statusCode, response.list.size)
            // Prefer the matching entry's dlink, else fall back to the first entry's.
            val dlink = response.list.firstOrNull { it.fsId.toString() == fsId }?.dlink
                ?: response.list.firstOrNull()?.dlink
                ?: throw IOException("Baidu filemetas returned no download link")
            // The token is read again in case a refresh happened during the request, with the
            // request's token used as a fallback.
            val currentToken = tokenManager.accessToken ?: token
            // The token is joined with "&", so it becomes an extra parameter only if the dlink
            // already has a query string.
            val originalUrl = "$dlink&access_token=$currentToken"
            Timber.i("[Baidu][Original] filemetas done fileId=%s ua=%s", fsId, "pan.baidu.com")
            Result.success(originalUrl)
        } catch (e: CancellationException) {
            // Cancellation is rethrown so that the coroutine stops instead of being turned into a
            // failed Result.
            throw e
        } catch (e: Exception) {
            // An HTTP error body may hold Baidu error JSON. If the parser does not recognise it,
            // the HttpException itself is kept.
            val mapped = when (e) {
                is HttpException -> parseBaiduStreamError(e.response()?.errorBody()?.string().orEmpty()) ?: e
                else -> e
            }
            Timber.w("[Baidu][Original] filemetas failed fileId=%s type=%s code=%s",
                fsId, mapped.javaClass.simpleName, (mapped as? CloudDriveError)?.code)
            // Only CloudDriveError reaches callers unchanged; any other error becomes an
            // IOException that names the original class.
            Result.failure((mapped as? CloudDriveError)
                ?: IOException("Baidu original URL unavailable (${mapped.javaClass.simpleName})"))
        }
    }

    /**
     * Asks for only the first 1024 bytes to check that the URL serves partial content, without
     * downloading the file.
     */
    suspend fun verifyOriginalRange(url: String): Result<Unit> = withContext(Dispatchers.IO) {
        try {
            val request = Request.Builder()
                .url(url)
                .header("Range", "bytes=0-1023")
                .build()
            BaiduOriginalHttp.client.newCall(request).execute().use { response ->
                val range = response.header("Content-Range")
                // Success requires status 206 and a Content-Range starting at byte 0. A 200
                // response, meaning the server ignored Range, fails.
                if (response.code != 206 || range?.startsWith("bytes 0-") != true) {
                    // peekBody reads at most 2048 bytes without consuming the body, and use closes
                    // the response on every path.
                    throw parseBaiduStreamError(response.peekBody(2048).string()) ?: IOException("Baidu original Range HTTP ${response.code}")
                }
            }
            Result.success(Unit)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Timber.w("[Baidu][Original] range probe failed type=%s", e.javaClass.simpleName)
            // Non-Baidu errors, including an invalid URL rejected by Request.Builder, become one
            // generic IOException.
            Result.failure((e as? CloudDriveError)
                ?: IOException("Baidu original Range unavailable"))
        }
    }

}
