/*
 * Builds the OkHttp client for Emby requests as a Koin definition body. Each request passes
 * through logging, a user-agent interceptor and the Emby token interceptor, in the order they are
 * added. Connect, read and write timeouts are each 30 seconds.
 */
package com.garretec.mobile.di

import com.garretec.mobile.data.emby.EmbyTokenInterceptor
import com.garretec.mobile.data.emby.EmbyUserAgentProvider
import com.garretec.tv.data.repository.NetworkCredentialsRepository
import java.util.concurrent.TimeUnit
import kotlin.jvm.functions.Function2
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class EmbyHttpClientFactory : Function2<Scope, ParametersHolder, OkHttpClient> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): OkHttpClient {
        val logging = HttpLoggingInterceptor().apply {
            // At level NONE nothing is logged, and the listed headers stay masked if the level is
            // raised.
            level = HttpLoggingInterceptor.Level.NONE
            redactHeader("Authorization")
            redactHeader("Api-Key")
            redactHeader("X-Auth-Token")
            redactHeader("X-Emby-Token")
        }
        // The user agent is read once, with a null argument, when the client is built and then
        // reused for every request.
        val defaultUserAgent = scope.get<EmbyUserAgentProvider>(EmbyUserAgentProvider::class, null, null).getUserAgent(null)
        val userAgentInterceptor = UserAgentInterceptor(defaultUserAgent)
        // Logging runs first, so whatever the later interceptors add to a request never shows in
        // its output.
        return OkHttpClient.Builder()
            .addInterceptor(logging)
            .addInterceptor(userAgentInterceptor)
            .addInterceptor(EmbyTokenInterceptor(scope.get(NetworkCredentialsRepository::class, null, null), scope.get(EmbyUserAgentProvider::class, null, null), scope.androidContext()))
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build()
    }
}
