/*
 * Koin definition that builds a Retrofit instance with Gson conversion and the unqualified
 * OkHttpClient, then creates the TmdbService proxy from it.
 */
package com.garretec.mobile.di

import com.garretec.tv.data.api.TmdbService
import okhttp3.OkHttpClient
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

internal class TmdbServiceFactory : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, params: ParametersHolder): Any {
        // A new Retrofit instance is built on every invoke; Retrofit requires the base URL to end
        // with a slash.
        val retrofit = Retrofit.Builder()
            .baseUrl("https://api.media-proxy.example/3/")
            .client(scope.get<OkHttpClient>())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
        return retrofit.create(TmdbService::class.java)
    }
}
