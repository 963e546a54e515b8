/*
 * Scope extension that builds a Retrofit TraktService for the Trakt API on the default
 * OkHttpClient with Gson conversion.
 */
package com.garretec.mobile.di

import com.garretec.tv.data.api.TraktService
import okhttp3.OkHttpClient
import org.koin.core.scope.Scope
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

fun Scope.provideTraktService(): TraktService {
	// No Trakt key or header is set here, so any headers the requests need have to come from the
	// OkHttpClient or the service methods.
	return Retrofit.Builder().baseUrl("https://api.trakt.tv/").client(get(OkHttpClient::class, null)).addConverterFactory(GsonConverterFactory.create()).build().create(TraktService::class.java)
}
