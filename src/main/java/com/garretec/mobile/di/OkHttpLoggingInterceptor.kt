/*
 * Wraps each call through the chain with a debug line before and after, and logs a warning instead
 * when the call is slow or throws. Every caught exception is rethrown unchanged, so callers still
 * receive the original failure. URLs are shortened to 80 characters on the request line and 60 on
 * the others.
 */
package com.garretec.mobile.di

import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import timber.log.Timber
import okhttp3.Interceptor
import okhttp3.Response

// Logs every HTTP call with its duration; slow responses and failures are logged as warnings.

internal class OkHttpLoggingInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val url = request.url.toString()
        // Query strings may carry API keys or tokens, so they stay out of the logs.
        val loggedUrl = url.substringBefore('?')
        val startTime = System.currentTimeMillis()
        // The id hashes the full URL including the query, so repeated calls to the same URL share
        // an id. A negative hash keeps its minus sign, so take(8) leaves the sign plus seven hex
        // digits.
        val callId = url.hashCode().toString(16).take(8)
        Timber.d("[OkHttp] --> ${request.method} ${loggedUrl.take(80)} (callId=$callId)")
        return try {
            val response = chain.proceed(request)
            val elapsed = System.currentTimeMillis() - startTime
            val code = response.code
            // Only a response taking more than 5000 ms counts as slow; exactly 5000 ms is logged
            // at debug level. In both cases the response is returned unchanged.
            if (elapsed > 5_000) {
                Timber.w("[OkHttp] SLOW $code ${loggedUrl.take(60)} (${elapsed}ms, callId=$callId)")
            } else {
                Timber.d("[OkHttp] <-- $code ${loggedUrl.take(60)} (${elapsed}ms, callId=$callId)")
            }
            response
        } catch (e: SocketTimeoutException) {
            val elapsed = System.currentTimeMillis() - startTime
            Timber.w("[OkHttp] TIMEOUT after ${elapsed}ms: ${loggedUrl.take(60)} (callId=$callId)")
            throw e
        } catch (e: UnknownHostException) {
            val elapsed = System.currentTimeMillis() - startTime
            Timber.w("[OkHttp] DNS_FAIL after ${elapsed}ms: ${loggedUrl.take(60)} (callId=$callId)")
            throw e
        } catch (e: ConnectException) {
            val elapsed = System.currentTimeMillis() - startTime
            Timber.w("[OkHttp] CONNECT_FAIL after ${elapsed}ms: ${loggedUrl.take(60)} (callId=$callId)")
            throw e
        } catch (e: Exception) {
            val elapsed = System.currentTimeMillis() - startTime
            Timber.w("[OkHttp] ERROR after ${elapsed}ms: ${e.javaClass.simpleName} ${loggedUrl.take(60)} (callId=$callId)")
            throw e
        }
    }
}
