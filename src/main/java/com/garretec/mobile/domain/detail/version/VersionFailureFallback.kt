/*
 * Holds a process-wide flag that starts false and can be observed by any collector.
 */
package com.garretec.mobile.domain.detail.version

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * 进程内回退请求。
 */
object VersionFailureFallback {
    val requested = MutableStateFlow(false)
}
