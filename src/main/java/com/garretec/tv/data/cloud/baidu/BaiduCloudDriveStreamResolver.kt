/*
 * Turns a Baidu cloud-drive URI into a playable URL: either a direct link to the original file, or
 * a local m3u8 playlist written to the app cache. Results are cached per source, file, path, VIP
 * level and quality. resolve reads fileId, sourceId and path from the URI, decodes the source's
 * stored credentials JSON and picks a quality. It then checks the cache before and after taking a
 * per-key mutex, so concurrent callers for the same key trigger only one repository call.
 * clearCache and clearAllCache drop cache entries together with their mutexes.
 */
package com.garretec.tv.data.cloud.baidu

import android.content.Context
import android.net.Uri
import com.garretec.tv.data.cloud.CloudDriveError
import com.garretec.tv.data.cloud.CloudDrivePlaybackUrl
import com.garretec.tv.data.cloud.CloudDriveStreamResolver
import com.garretec.tv.data.cloud.CloudDriveType
import com.garretec.tv.data.cloud.CloudDriveUri
import com.garretec.tv.data.cloud.ErrorType
import com.garretec.tv.data.database.entity.MediaSourceEntity
import com.garretec.tv.data.network.baidu.BaiduQuality
import com.garretec.tv.data.network.baidu.sanitizeBaiduPath
import com.garretec.tv.data.network.baidu.dto.BaiduCredentials
import com.garretec.tv.data.repository.BaiduPanRepository
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.json.Json
import timber.log.Timber

internal class BaiduCloudDriveStreamResolver(
    private val appContext: Context,
    private val repository: BaiduPanRepository,
) : CloudDriveStreamResolver {
    override val type: CloudDriveType = CloudDriveType.BAIDU
    /**
     * Unknown fields in the stored credentials JSON are skipped instead of failing decoding.
     */
    private val json = Json { ignoreUnknownKeys = true }
    /**
     * Keys look like "sourceId|fileId|path|vip=N|q=NAME". An entry is reused until isAboutToExpire
     * reports true.
     */
    private val cache = ConcurrentHashMap<String, CloudDrivePlaybackUrl>()
    /**
     * Holds one Mutex per cache key, created on demand in resolve.
     */
    private val locks = ConcurrentHashMap<String, Mutex>()

    override fun clearAllCache() {
        cache.clear()
        locks.clear()
        Timber.i("[Baidu][Resolver] all cache cleared")
    }

    override fun clearCache(fileId: String) {
        // Matches fileId as the first or second key field. For example, key
        // "7|abc|/a.mp4|vip=2|q=HD" is removed by clearCache("abc").
        val keys = cache.keys.filter { it.contains("|$fileId|") || it.startsWith("$fileId|") }
        keys.forEach {
            cache.remove(it)
            locks.remove(it)
        }
        Timber.i("[Baidu][Resolver] cache cleared fileId=%s", fileId)
    }

    override suspend fun resolve(
        uri: Uri,
        source: MediaSourceEntity?,
        forceRefresh: Boolean,
    ): Result<CloudDrivePlaybackUrl> {
        val fileId = CloudDriveUri.fileIdOf(uri) ?: return Result.failure(missing("Baidu URI missing fileId: $uri"))
        // A sourceId in the URI takes precedence over source.id.
        val sourceId = CloudDriveUri.sourceIdOf(uri) ?: source?.id ?: return Result.failure(missing("Baidu URI missing sourceId: $uri"))
        val path = uri.resolveFilePath() ?: return Result.failure(missing("Baidu URI missing path: $uri"))
        // Checked after the URI fields, so a malformed URI is reported first. The source is needed
        // for its credentials.
        source ?: return Result.failure(missing("Baidu source is required for playback: sourceId=$sourceId"))
        val credentials = runCatching {
            // Null credentials decode as an empty object, so BaiduCredentials defaults apply. A
            // parse error is returned as the failure.
            json.decodeFromString(BaiduCredentials.serializer(), source.credentials ?: "{}")
        }.getOrElse { throwable ->
            Timber.e(throwable, "[Baidu][Resolver] credentials parse failed sourceId=%s", sourceId)
            return Result.failure(throwable)
        }
        // A numeric vipType in the URI overrides the stored one. A missing or non-numeric value
        // falls back to the credentials.
        val vipType = CloudDriveUri.queryParam(uri, "vipType")?.toIntOrNull() ?: credentials.vipType
        val quality = BaiduQuality.fromParameter(CloudDriveUri.queryParam(uri, "quality"), vipType)
        val cacheKey = "$sourceId|$fileId|$path|vip=$vipType|q=${quality.name}"
        if (!forceRefresh) {
            // Lock-free fast path. Entries close to expiry are treated as misses.
            cache[cacheKey]?.takeUnless { it.isAboutToExpire() }?.let {
                Timber.d("[Baidu][Resolver] cache hit sourceId=%s fileId=%s quality=%s", sourceId, fileId, quality)
                return Result.success(it)
            }
        }
        // computeIfAbsent is atomic, so every caller for this key shares the same Mutex.
        val lock = locks.computeIfAbsent(cacheKey) { Mutex() }
        return lock.withLock {
            // Another caller may have resolved the same key while this one waited for the lock.
            if (!forceRefresh) {
                cache[cacheKey]?.takeUnless { it.isAboutToExpire() }?.let {
                    return Result.success(it)
                }
            }
            Timber.i("[Baidu][Resolver] resolve start sourceId=%s fileId=%s quality=%s refresh=%s", sourceId, fileId, quality, forceRefresh)
            if (quality == BaiduQuality.ORIGINAL) {
                // Fetches the direct link, then checks range access on it. If either step fails,
                // the call returns without caching anything.
                val originalUrl = repository.resolveOriginalUrl(fileId).getOrElse { return@withLock Result.failure(it) }
                repository.verifyOriginalRange(originalUrl).getOrElse { return@withLock Result.failure(it) }
                return@withLock Result.success(
                    CloudDrivePlaybackUrl(
                        url = originalUrl,
                        expiresAtMillis = System.currentTimeMillis() + ORIGINAL_TTL_MS,
                        headers = mapOf("User-Agent" to "pan.baidu.com"),
                    ).also {
                        cache[cacheKey] = it
                        Timber.i("[Baidu][Resolver] original ready fileId=%s expiresAt=%d", fileId, it.expiresAtMillis)
                    }
                )
            }
            // Any quality other than ORIGINAL must carry a streamType. Otherwise requireNotNull
            // throws instead of returning a failed Result.
            val playlist = repository.resolveStream(path, requireNotNull(quality.streamType))
                .getOrElse {
                    Timber.e(it, "[Baidu][Resolver] resolve failed sourceId=%s fileId=%s", sourceId, fileId)
                    return@withLock Result.failure(it)
                }
            // The name is derived from the key's hash, so re-resolving the same key overwrites the
            // same file.
            val file = File(appContext.cacheDir, "cloud_baidu_${cacheKey.hashCode()}.m3u8").apply { writeText(playlist) }
            Result.success(
                CloudDrivePlaybackUrl(
                    url = Uri.fromFile(file).toString(),
                    expiresAtMillis = System.currentTimeMillis() + PLAYLIST_TTL_MS,
                    headers = mapOf("User-Agent" to "xpanvideo;netdisk;1.0.0;Android;15.0;ts"),
                ).also {
                    cache[cacheKey] = it
                    Timber.i("[Baidu][Resolver] resolve done sourceId=%s fileId=%s quality=%s cacheFile=%s", sourceId, fileId, quality, file.name)
                }
            )
        }
    }

    /**
     * Every missing-input failure uses NOT_FOUND with code 40400.
     */
    private fun missing(message: String) = CloudDriveError(ErrorType.NOT_FOUND, 40400, message)

    private fun Uri.resolveFilePath(): String? {
        // The path query parameter is preferred. A blank value counts as absent.
        val rawPath = CloudDriveUri.queryParam(this, "path")?.takeIf { it.isNotBlank() }
        if (rawPath != null) {
            val cleanPath = sanitizeBaiduPath(rawPath)
            if (cleanPath != rawPath) {
                Timber.w("[Baidu][Resolver] stripped query suffix from path param: raw=%s clean=%s", rawPath, cleanPath)
            }
            return cleanPath.takeIf { it.isNotBlank() }
        }
        // Falls back to the URI's own path. The debug log runs even when the result is null.
        return path?.takeIf { it.isNotBlank() }?.let { sanitizeBaiduPath(it) }.also {
            Timber.d("[Baidu][Resolver] resolved legacy path from uri.path=%s", it)
        }
    }

    private companion object {
        /**
         * Original links are cached for 7.5 hours; playlists are cached for 30 minutes.
         */
        const val ORIGINAL_TTL_MS = 450 * 60 * 1000L
        const val PLAYLIST_TTL_MS = 30 * 60 * 1000L
    }
}
