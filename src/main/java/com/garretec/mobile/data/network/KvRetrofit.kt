/*
 * Builds Retrofit clients for Trakt and Simkl: Builder.create looks the service class up in
 * baseUrls, resolves the base URL through HostSettings with the host key and its default, and
 * attaches Gson.
 */
package com.garretec.mobile.data.network

import com.garretec.mobile.HostSettings
import com.garretec.tv.data.api.SimklService
import com.garretec.tv.data.api.TraktService
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Retrofit for the rating services: the base URL follows the service created (Trakt or Simkl),
 * the converter is Gson.
 */
object KvRetrofit {
    /**
     * Each service class maps to a host key and its default URL.
     */
    private val baseUrls = mapOf(
        TraktService::class.java to ("trakt" to "https://api.trakt.tv/"),
        SimklService::class.java to ("simkl" to "https://api.simkl.com/"),
    )

    class Builder(private val client: OkHttpClient) {
        fun <T> create(service: Class<T>): T {
            // A service class missing from the map throws IllegalStateException.
            val (host, default) = baseUrls[service] ?: error("No base URL for ${service.name}")
            return Retrofit.Builder()
                .client(client)
                .baseUrl(HostSettings.url(host, default))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(service)
        }
    }

    /**
     * Without an override, a new OkHttpClient is used.
     */
    fun build(clientOverride: OkHttpClient = OkHttpClient()): Builder = Builder(clientOverride)
}
