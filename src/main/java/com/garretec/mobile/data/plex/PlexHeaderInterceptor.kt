/*
 * Adds Plex client headers and a token to outgoing requests whose host and port match a stored
 * Plex source, and reports 401 replies for those sources. Each request's host key is looked up in
 * a host-to-sourceId map. That map is rebuilt from the repository's Plex sources under a lock on
 * this interceptor, once it is older than 60 seconds or after invalidateCache. Matched requests
 * get the PlexDeviceInfo headers, an optional Accept header and a token, and requests that match
 * no source go through untouched.
 */
package com.garretec.mobile.data.plex

import android.net.Uri
import com.garretec.tv.data.repository.MediaSourceRepository
import com.garretec.tv.data.repository.NetworkCredentialsRepository
import java.util.LinkedHashMap
import java.util.concurrent.atomic.AtomicLong
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.runBlocking
import timber.log.Timber
import okhttp3.Interceptor
import okhttp3.Response

/**
 * OkHttp Interceptor，用于为 Plex 请求注入必需的 Header。
 *
 * 使用 MediaSourceRepository 按 baseUrl 的 host 反向映射到书库。
 *
 * 注入的 Header:
 * - X-Plex-Product
 * - X-Plex-Product-Version
 * - X-Plex-Client-Identifier
 * - X-Plex-Platform
 * - X-Plex-Platform-Version
 * - X-Plex-Device
 * - X-Plex-Device-Name
 * - X-Plex-Provides
 * - X-Plex-Token (仅当存在 token 时)
 *
 * @param injectAcceptJson 是否自动注入 Accept: application/json header。
 */
internal class PlexHeaderInterceptor(
    private val deviceInfo: PlexDeviceInfo,
    private val mediaSourceRepository: MediaSourceRepository,
    private val credentialsRepository: NetworkCredentialsRepository,
    private val authNotifier: PlexTokenInvalidNotifier,
    private val injectAcceptJson: Boolean = true,
) : Interceptor {
    /**
     * Maps a host key (host, plus :port unless the port is 80 or 443) to a source id; null means
     * not loaded yet or invalidated. It is volatile so the unlocked read in intercept sees a map
     * published under the lock.
     */
    @Volatile
    private var hostToSourceIdCache: Map<String, String>? = null
    /**
     * Time in ms of the last reload; 0 together with a null map forces a reload on the next
     * request.
     */
    private val cacheTimestamp = AtomicLong(0)

    /** 手动失效缓存。 */
    fun invalidateCache() {
        synchronized(this) {
            hostToSourceIdCache = null
            cacheTimestamp.set(0)
        }
        Timber.i("[PlexHeader] mapping cache invalidated, will reload on next request")
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        val url = originalRequest.url
        val host = url.host
        val hostKey = appendPortIfNonDefault(url.port, host)

        // 双重检查锁定：单次 double-read 模式，减少 volatile 读取次数
        val currentTime = System.currentTimeMillis()
        val sourceId: String? =
            run {
                val cached = hostToSourceIdCache
                // Fast path without the lock while the map exists and is younger than
                // CACHE_TTL_MS; loaded at t=0, a request at t=59999 reuses it and one at t=60000
                // reloads.
                if (cached != null && ((currentTime - cacheTimestamp.get()) < CACHE_TTL_MS)) {
                    cached[hostKey]
                } else {
                    synchronized(this) {
                        val recheck = hostToSourceIdCache
                        // Checked again under the lock so threads that waited behind a reload
                        // reuse its result instead of reloading.
                        if (recheck != null && ((currentTime - cacheTimestamp.get()) < CACHE_TTL_MS)) {
                            recheck[hostKey]
                        } else {
                            val newMapping: Map<String, String> =
                                try {
                                    runBlocking(EmptyCoroutineContext) {
                                        // Runs the suspend repository call synchronously on the
                                        // OkHttp thread; each returned source contributes its
                                        // baseUrl's host key and its id.
                                        val sources = mediaSourceRepository.deleteMediaSource("PLEX")
                                        val mapping = LinkedHashMap<String, String>()
                                        sources.forEach { source ->
                                            val srcUrl =
                                                try {
                                                    Uri.parse(source.baseUrl)
                                                } catch (e: Exception) {
                                                    Timber.w("[PlexHeader] invalid baseUrl for sourceId=${source.id}: ${source.baseUrl}")
                                                    return@forEach
                                                }
                                            val srcHost = srcUrl.host
                                            // Sources whose baseUrl has no host are left out, so
                                            // requests to them will not match.
                                            if (!srcHost.isNullOrBlank()) {
                                                // If two sources share a host key, the one later in
                                                // the list wins.
                                                mapping.put(
                                                    appendPortIfNonDefault(srcUrl.port, srcHost),
                                                    source.id,
                                                )
                                            }
                                        }
                                        mapping
                                    }
                                } catch (e: Exception) {
                                    // On failure an empty map is cached with a fresh timestamp, so
                                    // for up to 60 s no request matches and every request passes
                                    // through unchanged.
                                    Timber.e(e, "[PlexHeader] loadHostToSourceIdMapping failed")
                                    emptyMap()
                                }
                            hostToSourceIdCache = newMapping
                            cacheTimestamp.set(currentTime)
                            Timber.i("[PlexHeader] host mapping refreshed: count=${newMapping.size}, hosts=${newMapping.keys}")
                            newMapping[hostKey]
                        }
                    }
                }
            }

        // Hosts that map to no Plex source get no headers and no 401 reporting.
        if (sourceId == null) {
            return chain.proceed(originalRequest)
        }

        // A token already set on the request takes precedence over the stored credential for the
        // source.
        val token = originalRequest.header("X-Plex-Token")
            ?: credentialsRepository.getPassword(sourceId)

        // 构建新 Request
        val request =
            originalRequest.newBuilder().apply {
                // header() replaces any same-named header the caller set, so these values override
                // the caller's.
                header("X-Plex-Product", deviceInfo.productName)
                header("X-Plex-Product-Version", deviceInfo.productVersion)
                header("X-Plex-Client-Identifier", deviceInfo.clientIdentifier)
                header("X-Plex-Platform", deviceInfo.platform)
                header("X-Plex-Platform-Version", deviceInfo.platformVersion)
                header("X-Plex-Device", deviceInfo.deviceName)
                header("X-Plex-Device-Name", deviceInfo.deviceName)
                header("X-Plex-Provides", "player")

                if (injectAcceptJson) {
                    header("Accept", "application/json")
                }

                // A blank token still lets the request go out with the device headers but without
                // X-Plex-Token.
                if (token.isBlank()) {
                    Timber.w("[PlexHeader] no token for sourceId=$sourceId, host=$hostKey (token may be expired or not saved)")
                } else {
                    header("X-Plex-Token", token)
                    val tokenLen = token.length
                    val tokenTail = token.takeLast(6)
                    Timber.d("[PlexHeader] inject token: host=$hostKey, tokenLen=$tokenLen, tokenTail=$tokenTail, acceptJson=$injectAcceptJson")
                }
            }.build()

        val response = chain.proceed(request)
        // The 401 is only reported, not retried; the response is still returned to the caller.
        if (response.code == 401) {
            Timber.w("[PlexHeader] 401 detected: sourceId=$sourceId, host=$hostKey")
            authNotifier.notifyTokenInvalid(sourceId, hostKey)
        }
        return response
    }


    companion object {
        private const val TAG = "PlexHeader"
        private const val CACHE_TTL_MS = 60_000L // 60 seconds

    /**
     * The port must be positive so that Uri's -1 for a missing port keeps the bare host; 80 and
     * 443 are dropped whatever the scheme.
     */
    private fun appendPortIfNonDefault(port: Int, host: String): String = if (port > 0 && port != 80 && port != 443) "$host:$port" else host
    }

}
