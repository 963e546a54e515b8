package com.garretec.mobile.data.plex

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import timber.log.Timber

/**
 * Plex token 失效事件通知器。
 *
 * 当 OkHttp 收到 401 响应时，通过此通知器广播 token 失效事件。
 *
 * 使用 [SharedFlow] 实现，事件可被多个订阅者接收。
 */
class PlexTokenInvalidNotifier {
    /**
     * Up to 8 undelivered events are buffered so tryEmit never suspends; with no subscribers or a
     * full buffer, the event is dropped.
     */
    private val _tokenInvalid = MutableSharedFlow<TokenInvalid>(extraBufferCapacity = 8)
    val tokenInvalid: SharedFlow<TokenInvalid> = _tokenInvalid.asSharedFlow()

    /**
     * 通知 token 失效 (非 suspend 版本，适用于 OkHttp 拦截器)。
     */
    fun notifyTokenInvalid(sourceId: String, host: String) {
        Timber.w("[PlexHeader] 401 detected (tryEmit): sourceId=$sourceId, host=$host")
        _tokenInvalid.tryEmit(TokenInvalid(sourceId = sourceId, host = host))
    }

    data class TokenInvalid(
        val sourceId: String,
        val host: String,
    )
}
