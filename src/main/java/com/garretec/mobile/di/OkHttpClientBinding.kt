/*
 * Builds the single general-purpose OkHttpClient named "httpClient". It chains logging,
 * user-agent, Emby token and Plex header interceptors in that order, with Plex TLS settings and
 * fixed timeouts. Application interceptors run in the order added, so later ones see headers set
 * by earlier ones.
 */
package com.garretec.mobile.di

import com.garretec.mobile.data.emby.EmbyTokenInterceptor
import com.garretec.mobile.data.emby.EmbyUserAgentProvider
import com.garretec.mobile.data.plex.PlexHeaderInterceptor
import com.garretec.mobile.data.plex.PlexSsl
import com.garretec.tv.data.repository.NetworkCredentialsRepository
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.android.ext.koin.androidContext
import org.koin.core.annotation.Named
import org.koin.core.annotation.Single
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

@Single
@Named("httpClient")
fun okHttpClient(scope: Scope, parametersHolder: ParametersHolder): OkHttpClient {
    // Level NONE keeps logging off; the redacted headers stay masked if the level is raised.
    val logger = HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.NONE }
    logger.redactHeader("Authorization")
    logger.redactHeader("X-Emby-Token")
    logger.redactHeader("X-Plex-Token")
    // The same provider supplies this default user agent and is also handed to the Emby token
    // interceptor below.
    val defaultUA = scope.get<EmbyUserAgentProvider>().defaultUserAgent
    val customUserAgent = UserAgentInterceptor(defaultUA)
    // Connect, read and write timeouts of 15, 20 and 15 seconds apply to every request unless a
    // caller derives its own client.
    return OkHttpClient.Builder()
        .addInterceptor(logger)
        .addInterceptor(customUserAgent)
        .addInterceptor(
            EmbyTokenInterceptor(
                networkCredentialsRepository = scope.get<NetworkCredentialsRepository>(),
                userAgentProvider = scope.get<EmbyUserAgentProvider>(),
                context = scope.androidContext()
            )
        )
        .addInterceptor(scope.get<PlexHeaderInterceptor>())
        .sslSocketFactory(PlexSsl.sslContext.socketFactory, PlexSsl.trustAllManager)
        .hostnameVerifier(PlexSsl.allowAllHostsVerifier)
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(20, TimeUnit.SECONDS)
        .writeTimeout(15, TimeUnit.SECONDS)
        .build()
}
