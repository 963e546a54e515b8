/*
 * Picks the User-Agent for each Baidu request from its method query parameter. A method of
 * streaming gets a player-style agent, and every other request gets the fixed pan.baidu.com value.
 */
package com.garretec.tv.data.network.baidu.interceptor

import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response
import timber.log.Timber

/**
 * Sets the User-Agent for Baidu requests, using the player agent for method=streaming.
 */
class BaiduUserAgentInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // A missing method parameter yields null, which falls through to the default agent.
        val method = request.url.queryParameter("method")
        val userAgent = if (method == "streaming") {
            "xpanvideo;netdisk;1.0.0;Android;15.0;ts"
        } else {
            "pan.baidu.com"
        }
        Timber.d("Baidu request: method=%s User-Agent=%s host=%s", method, userAgent, request.url.host)
        // header() replaces any existing User-Agent instead of adding a second one.
        val requestWithUa = request.newBuilder()
            .header("User-Agent", userAgent)
            .build()
        return chain.proceed(requestWithUa)
    }
}
