/*
 * Scope extension that builds a Retrofit OmdbService for the OMDb API on the default OkHttpClient
 * with Gson conversion.
 */
package com.garretec.mobile.di

import com.garretec.tv.data.api.OmdbService
import okhttp3.OkHttpClient
import org.koin.core.scope.Scope
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

fun Scope.provideOmdbService(): OmdbService {
	// The default, unqualified OkHttpClient is used here, unlike services that request a named
	// client.
	return Retrofit.Builder().baseUrl("https://www.omdbapi.com/").client(get(OkHttpClient::class, null)).addConverterFactory(GsonConverterFactory.create()).build().create(OmdbService::class.java)
}
