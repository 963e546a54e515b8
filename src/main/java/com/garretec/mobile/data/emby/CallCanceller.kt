/*
 * Passed as a cancellation handler, it cancels the wrapped OkHttp call whatever the cause,
 * including null.
 */
package com.garretec.mobile.data.emby

import okhttp3.Call

/**
 * ⭐ Callback：协程取消时自动取消 OkHttp Call，避免资源泄漏
 */
internal class CallCanceller(private val call: Call) : (Throwable?) -> Unit {
    /**
     * Runs on cancellation, so OkHttp stops the request and fails the call.
     */
    override fun invoke(cause: Throwable?) {
        call.cancel()
    }
}
