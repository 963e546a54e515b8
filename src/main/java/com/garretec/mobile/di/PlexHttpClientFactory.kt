/*
 * Builds a lighter Plex OkHttp client that adds only logging and a PlexProbeInterceptor. It uses
 * the same PlexSsl socket settings as the combined Plex and Emby client.
 */
package com.garretec.mobile.di

import com.garretec.mobile.data.plex.PlexSsl
import java.util.concurrent.TimeUnit
import kotlin.jvm.functions.Function2
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object PlexHttpClientFactory : Function2<Scope, ParametersHolder, OkHttpClient> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): OkHttpClient {
        val logging = HttpLoggingInterceptor().apply {
            // Only the Plex token and Authorization headers are redacted, and at NONE nothing is
            // logged.
            level = HttpLoggingInterceptor.Level.NONE
            redactHeader("X-Plex-Token")
            redactHeader("Authorization")
        }
        val sslCtx = PlexSsl.getSslContext()
        val trustManager = PlexSsl.getTrustAllManager()
        return OkHttpClient.Builder()
            .addInterceptor(logging)
            .addInterceptor(PlexProbeInterceptor())
            .sslSocketFactory(sslCtx.socketFactory, trustManager)
            .hostnameVerifier(PlexSsl.getAllowAllHostsVerifier())
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .build()
    }
}
