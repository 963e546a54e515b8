/*
 * Turns a file id into a playable signed stream URL, or lists the resolutions the file offers.
 * Each network call first waits on the endpoint rate limiter and builds its business URL from an
 * API path. Any non-null, non-zero response code is returned as a failure. resolveStream picks a
 * bizId, using the file-detail default when none is given. It then reuses an unexpired cached
 * signed URL keyed by file and bizId before asking the VOD endpoint for a new one. The cache is
 * shared by concurrent callers and is emptied only by clearCache.
 */
package com.garretec.tv.data.network.guangya

import timber.log.Timber
import com.garretec.tv.data.network.guangya.dto.GuangYaVideoResource
import com.garretec.tv.data.repository.GuangYaTokenManager
import java.util.concurrent.ConcurrentHashMap

/**
 * 解析广雅云盘串流 URL。
 * 提供多清晰度信息查询和指定清晰度串流解析，内置 signedURL 缓存。
 */
class GuangYaStreamResolver(
    private val api: GuangYaPanApi,
    private val tokenManager: GuangYaTokenManager,
    private val businessUrlProvider: (apiPath: String) -> String,
    private val rateLimiter: GuangYaEndpointRateLimiter,
) {
    // signedURL 缓存，key = "fileId|bizId"，value = (url, 过期时间戳 ms)
    private val signedUrlCache = ConcurrentHashMap<String, Pair<String, Long>>()

    /** 清除所有缓存的 signedURL */
    fun clearCache() = signedUrlCache.clear()

    /**
     * 获取可用清晰度列表（从 get_file_detail 响应的 videoResource）。
     * 不请求签名 URL。
     */
    suspend fun getAvailableResolutions(fileId: String): Result<List<GuangYaVideoResource>> {
        return try {
            rateLimiter.acquire(GuangYaEndpoint.FILE_DETAIL)
            val businessUrl = businessUrlProvider("file/get_file_detail")
            val detailResponse = api.getFileDetail(businessUrl, fileId)
            val detailCode = detailResponse.code
            // A missing code counts as success; only an explicit non-zero code fails here.
            if (detailCode != null && detailCode != 0) {
                return Result.failure(GuangYaApiCodeException(detailCode, detailResponse.msg))
            }
            val resources = detailResponse.data?.videoResource ?: emptyList()
            // An absent or empty resource list is reported as a failure, so callers never receive
            // an empty success.
            if (resources.isEmpty()) Result.failure(Exception("No video resources found"))
            else Result.success(resources)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * 解析指定清晰度的串流 URL。
     * - bizId 为空时自动解析默认清晰度
     * - 自动检查并使用缓存的 signedURL
     * - code=164 表示需要 VIP
     */
    suspend fun resolveStream(fileId: String, bizId: String): Result<String> {
        return try {
            if (!tokenManager.isLoggedIn()) {
                return Result.failure(Exception("Not authenticated"))
            }

            // A blank bizId costs an extra rate-limited file-detail request, and any failure from
            // it is returned unchanged from resolveStream.
            val resolvedBizId = if (bizId.isBlank()) {
                resolveDefaultBizId(fileId).getOrElse { return Result.failure(it) }
            } else {
                bizId
            }

            // 检查缓存
            val cacheKey = "$fileId|$resolvedBizId"
            // Expired entries are dropped here, and a fresh URL is then fetched below.
            signedUrlCache[cacheKey]?.let { (url, expireAt) ->
                if (System.currentTimeMillis() < expireAt) {
                    Timber.i("[GuangYa] Using cached signedURL for fileId=$fileId")
                    return Result.success(url)
                }
                signedUrlCache.remove(cacheKey)
            }

            // 获取新的 signedURL
            rateLimiter.acquire(GuangYaEndpoint.VOD_DOWNLOAD_URL)
            val businessUrl = businessUrlProvider("file/get_vod_download_url")
            val vodResponse = api.getVodDownloadUrl(businessUrl, fileId, resolvedBizId)
            val vodCode = vodResponse.code
            if (vodCode != null && vodCode != 0) {
                // Code 164 maps to VipRequiredException so callers can tell a membership block
                // apart from other API errors.
                return if (vodCode == 164) {
                    Result.failure(VipRequiredException())
                } else {
                    Result.failure(GuangYaApiCodeException(vodCode, vodResponse.msg))
                }
            }
            val vodData = vodResponse.data
                ?: return Result.failure(Exception("Vod URL response data is null"))
            if (vodData.signedURL.isBlank()) {
                return Result.failure(Exception("SignedURL is empty"))
            }

            // 缓存结果（提前 5 分钟过期）
            if (vodData.urlDuration > 300) {
                // Example: a urlDuration of 3600 seconds gives a cache entry valid for 3300
                // seconds, leaving five minutes of margin before the link itself expires.
                val expireAt = System.currentTimeMillis() + (vodData.urlDuration - 300) * 1000L
                signedUrlCache[cacheKey] = Pair(vodData.signedURL, expireAt)
            } else {
                // urlDuration 不超过 300 秒：不缓存，下次重新获取
                signedUrlCache.remove(cacheKey)
            }

            Result.success(vodData.signedURL)
        } catch (e: Exception) {
            Timber.e(e, "[GuangYa] Stream resolve failed")
            Result.failure(e)
        }
    }

    /** 自动查询默认清晰度的 bizId */
    private suspend fun resolveDefaultBizId(fileId: String): Result<String> {
        // Prefers the resource flagged defaultResolution, otherwise the first one; first() cannot
        // throw because an empty list has already failed. A blank or null bizId becomes a failure
        // through mapCatching.
        return getAvailableResolutions(fileId).mapCatching { resources ->
            val defaultResource = resources.find { it.info?.defaultResolution == true }
                ?: resources.first()
            defaultResource.bizId?.takeIf { it.isNotBlank() }
                ?: throw Exception("bizId is null for default resolution")
        }
    }
}
