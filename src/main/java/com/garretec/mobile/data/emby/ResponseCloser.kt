/*
 * Closes the Response when a coroutine resume is cancelled, so the response is released.
 */
package com.garretec.mobile.data.emby

import kotlin.coroutines.CoroutineContext
import okhttp3.Response

/**
 * ⭐ resume 的 onCancellation 回调：取消时关闭 Response
 */
internal object ResponseCloser : (Throwable, Response, CoroutineContext) -> Unit {
    override fun invoke(cause: Throwable, value: Response, context: CoroutineContext) {
        value.close()
    }
}
