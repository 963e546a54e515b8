/*
 * Resumes a suspended caller with the outcome of an enqueued OkHttp call: a failure as the thrown
 * IOException, a success as the open response, which the resumed caller then owns and has to
 * close.
 */
package com.garretec.mobile.data.emby

import java.io.IOException
import kotlinx.coroutines.CancellableContinuation
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * OkHttp Callback to Continuation bridge
 * ⭐ 使用 onCancellation 自动关闭 Response，避免资源泄漏
 */
public class ResponseContinuationCallback(
    private val continuation: CancellableContinuation<Response>
) : Callback {

    override fun onFailure(call: Call, e: IOException) {
        // The IOException is rethrown in the awaiting coroutine.
        continuation.resumeWith(Result.failure(e))
    }

    override fun onResponse(call: Call, response: Response) {
        // If the coroutine is already cancelled, ResponseCloser closes this response instead.
        continuation.resume(response, ResponseCloser)
    }
}
