/*
 * Turns a Pan123 file URI into a playable URL and caches the result per source, binding and file.
 * resolve reads the file and source ids from the URI and requires a non-blank binding id from the
 * source's credentials. It then serves a cached URL unless that URL is about to expire or a
 * refresh is forced. Otherwise it fetches under a per-key mutex, so concurrent callers for one key
 * share a single fetch. clearCache and clearAllCache drop entries together with their locks.
 */
package com.garretec.tv.data.cloud.pan123

import android.net.Uri
import com.garretec.tv.data.cloud.CloudDriveError
import com.garretec.tv.data.cloud.CloudDrivePlaybackUrl
import com.garretec.tv.data.cloud.CloudDriveStreamResolver
import com.garretec.tv.data.cloud.CloudDriveType
import com.garretec.tv.data.cloud.CloudDriveUri
import com.garretec.tv.data.cloud.ErrorType
import com.garretec.tv.data.database.entity.MediaSourceEntity
import com.garretec.tv.data.repository.Pan123Repository
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import timber.log.Timber

class Pan123StreamResolver(
    private val repository: Pan123Repository
) : CloudDriveStreamResolver {
    override val type = CloudDriveType.PAN123

    /**
     * Keyed by "sourceId|bindingId|fileId". Entries are replaced but never evicted by age, so
     * expiry is checked on every read.
     */
    private val cache = ConcurrentHashMap<String, CachedUrl>()
    /**
     * One mutex per cache key, created on first use.
     */
    private val locks = ConcurrentHashMap<String, Mutex>()

    data class CachedUrl(val playback: CloudDrivePlaybackUrl)

    override suspend fun resolve(
        uri: Uri,
        source: MediaSourceEntity?,
        forceRefresh: Boolean
    ): Result<CloudDrivePlaybackUrl> {
        val fileId = CloudDriveUri.fileIdOf(uri)
            ?: return Result.failure(CloudDriveError(ErrorType.NOT_FOUND, 40400, "Pan123 URI missing fileId: $uri"))
        // The URI's source id takes precedence over source.id.
        val sourceId = CloudDriveUri.sourceIdOf(uri)
            ?: source?.id
            ?: return Result.failure(CloudDriveError(ErrorType.NOT_FOUND, 40400, "Pan123 URI missing sourceId: $uri"))

        // A null source fails here as NOT_BOUND, even when the URI carried a sourceId.
        val bindingId = source?.let { repository.readCredentials(it).bindingId.takeIf(String::isNotBlank) }
            ?: return Result.failure(
                CloudDriveError(
                    ErrorType.NOT_BOUND,
                    40102,
                    "Pan123 bindingId missing for sourceId=$sourceId"
                )
            )

        // For example, source s1, binding b1 and file f9 give "s1|b1|f9".
        val cacheKey = "$sourceId|$bindingId|$fileId"
        val now = System.currentTimeMillis()
        if (!forceRefresh) {
            cache[cacheKey]
                ?.takeIf { !it.playback.isAboutToExpire(now) }
                ?.let {
                    Timber.d("[Pan123][Resolver] cache hit sourceId=%s bindingId=%s fileId=%s", sourceId, bindingId.take(8), fileId)
                    return Result.success(it.playback)
                }
        } else {
            Timber.i("[Pan123][Resolver] forceRefresh requested sourceId=%s bindingId=%s fileId=%s", sourceId, bindingId.take(8), fileId)
        }

        // The check above runs without the lock. A forced refresh skips both checks and always
        // fetches.
        val lock = locks.computeIfAbsent(cacheKey) { Mutex() }
        lock.withLock {
            // Re-check under the lock: another caller may have filled the cache meanwhile.
            val lockedNow = System.currentTimeMillis()
            if (!forceRefresh) {
                cache[cacheKey]
                    ?.takeIf { !it.playback.isAboutToExpire(lockedNow) }
                    ?.let { return Result.success(it.playback) }
            }

            Timber.i("[Pan123][Resolver] fetching url sourceId=%s bindingId=%s fileId=%s forceRefresh=%s", sourceId, bindingId.take(8), fileId, forceRefresh)
            val requestedAt = System.currentTimeMillis()
            return repository.getPlaybackUrl(fileId, sourceId, bindingId, forceRefresh).map { response ->
                val parsedExpires = repository.parseExpiresAtToMillis(response.expiresAt)
                // An absolute expiry wins. Otherwise expiresIn is read as seconds from
                // requestedAt: 1,000,000 plus 300 seconds gives 1,300,000. A failed fetch leaves
                // any existing entry in place.
                val expiresAt = parsedExpires ?: response.expiresIn?.let { requestedAt + it * 1000L }
                CloudDrivePlaybackUrl(
                    url = response.url,
                    expiresAtMillis = expiresAt,
                    headers = response.headers
                ).also { cache[cacheKey] = CachedUrl(it) }
            }
        }
    }

    override fun clearCache(fileId: String) {
        // The suffix match removes that file's entries under every source and binding, and the
        // equality case covers a bare file-id key.
        cache.keys.filter { it.endsWith("|$fileId") || it == fileId }.forEach(cache::remove)
        locks.keys.filter { it.endsWith("|$fileId") || it == fileId }.forEach(locks::remove)
        Timber.i("[Pan123][Resolver] cache cleared fileId=%s", fileId)
    }

    override fun clearAllCache() {
        cache.clear()
        locks.clear()
        Timber.i("[Pan123][Resolver] all cache cleared")
    }
}
