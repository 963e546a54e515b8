/*
 * Builds the OkHttp client for Plex and Emby traffic. Requests pass through logging, a default
 * user agent, a playback error logger, the Emby token interceptor and the Plex header interceptor,
 * in that order. The socket factory, trust manager and hostname verifier all come from PlexSsl,
 * and every timeout is 30 seconds.
 */
package com.garretec.mobile.di

import com.garretec.mobile.data.emby.EmbyTokenInterceptor
import com.garretec.mobile.data.emby.EmbyUserAgentProvider
import com.garretec.mobile.data.plex.PlexHeaderInterceptor
import com.garretec.mobile.data.plex.PlexSsl
import com.garretec.tv.data.repository.NetworkCredentialsRepository
import java.util.concurrent.TimeUnit
import kotlin.jvm.functions.Function2
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

object PlexEmbyHttpClientFactory : Function2<Scope, ParametersHolder, OkHttpClient> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): OkHttpClient {
        val logging = HttpLoggingInterceptor(object : HttpLoggingInterceptor.Logger {
            override fun log(message: String) {
                // Log output goes to logcat at debug level under the PlayerHttp tag, but only once
                // the level below is raised.
                android.util.Log.d("PlayerHttp", message)
            }
        }).apply {
            // With NONE nothing is logged; this list adds the Plex token to the Emby and auth
            // headers kept masked.
            level = HttpLoggingInterceptor.Level.NONE
            redactHeader("Authorization")
            redactHeader("Api-Key")
            redactHeader("X-Auth-Token")
            redactHeader("X-Emby-Token")
            redactHeader("X-Plex-Token")
        }
        // Unlike the Emby-only client, this uses the provider's default user agent, read once when
        // the client is built.
        val defaultUserAgent = scope.get<EmbyUserAgentProvider>(EmbyUserAgentProvider::class, null, null).getDefaultUserAgent()
        val userAgentInterceptor = DefaultUserAgentInterceptor(defaultUserAgent)
        val errorInterceptor = PlaybackErrorLogger()
        val sslCtx = PlexSsl.getSslContext()
        val trustManager = PlexSsl.getTrustAllManager()
        return OkHttpClient.Builder()
            .addInterceptor(logging)
            .addInterceptor(userAgentInterceptor)
            .addInterceptor(errorInterceptor)
            .apply {
                addInterceptor(EmbyTokenInterceptor(scope.get(NetworkCredentialsRepository::class, null, null), scope.get(EmbyUserAgentProvider::class, null, null), scope.androidContext()))
                // Looked up as an Interceptor under the plexPlayerHeaderInterceptor qualifier; if
                // no definition carries that name, Koin throws while the client is built.
                addInterceptor(scope.get<Interceptor>(PlexHeaderInterceptor::class, named("plexPlayerHeaderInterceptor"), null))
            }
            .sslSocketFactory(sslCtx.socketFactory, trustManager)
            .hostnameVerifier(PlexSsl.getAllowAllHostsVerifier())
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build()
    }
}
