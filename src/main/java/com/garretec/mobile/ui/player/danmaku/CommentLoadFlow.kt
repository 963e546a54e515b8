/*
 * Fetches the comments for one match as a cold Flow that emits one list: the parsed comments, or
 * an empty list when the HTTP status, size, body or parsing fails. The blocking call runs in the
 * collector's context and is held in currentCall while it executes, and isCancelled decides
 * whether a parsed result is emitted.
 */
package com.garretec.mobile.ui.player.danmaku

import timber.log.Timber
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import okhttp3.Request

internal fun RemoteDanmakuSource.commentLoadFlow(
    match: DanmakuMatch
): Flow<List<DanmakuItem>> = flow {
    resetState()
    // Records whether emit has already run, so the catch block can tell failures in this function
    // from exceptions thrown after delivery, such as by the collector.
    var delivered = false
    try {
        Timber.i("[DanmuApi] Load started: id=${match.id}")

        val url = "$baseUrl/api/v2/comment/${match.id}?format=json&duration=true"
        val request = Request.Builder()
            .url(url)
            .get()
            .build()

        val call = client.newCall(request)
        // Holds the in-flight call while execute blocks, and is cleared once a response arrives.
        currentCall.set(call)
        val response = call.execute()
        response.use {
            currentCall.set(null)

            if (!response.isSuccessful) {
                Timber.e("[DanmuApi] Load failed: HTTP ${response.code} for id=${match.id}")
                delivered = true
                emit(emptyList())
                return@use
            }

            val body = response.body
            if (body == null) {
                Timber.e("[DanmuApi] Load failed: Empty response for id=${match.id}")
                delivered = true
                emit(emptyList())
                return@use
            }

            // 20 MiB를 넘는 응답은 읽지 않음
            val contentLength = body.contentLength()
            // contentLength() is -1 when the length is unknown, so only bodies that declare more
            // than 20 MiB are rejected here.
            if (contentLength > 20_971_520L) {
                Timber.e("[DanmuApi] Response too large: $contentLength bytes, truncating")
                delivered = true
                emit(emptyList())
                return@use
            }

            val content = body.string()
            if (content.isEmpty()) {
                Timber.w("[DanmuApi] Empty response content for id=${match.id}")
                delivered = true
                emit(emptyList())
                return@use
            }

            val comments = parseComments(content)
            Timber.i("[DanmuApi] Load completed: ${comments.size} items for id=${match.id}")

            // If cancellation is set after parsing, nothing is emitted and the flow completes with
            // no list.
            if (!isCancelled.get()) {
                delivered = true
                emit(comments)
            }
        }
    } catch (e: Exception) {
        // Emitting again after a delivered value would break flow exception transparency, so the
        // exception is rethrown instead.
        if (delivered) throw e
        if (isCancelled.get()) {
            Timber.i("[DanmuApi] Load cancelled for id=${match.id}")
        } else {
            Timber.e(e, "[DanmuApi] Load failed for id=${match.id}")
        }
        emit(emptyList())
    }
}
