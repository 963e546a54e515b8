/*
 * Scope extension that builds a Retrofit FanartService for the fanart.tv v3.2 API. It uses the
 * default unqualified OkHttpClient and Gson for JSON conversion.
 */
package com.garretec.mobile.di

import com.garretec.tv.data.api.FanartService
import okhttp3.OkHttpClient
import org.koin.core.scope.Scope
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

fun Scope.provideFanartService(): FanartService {
	// The base URL ends in a slash because Retrofit rejects base URLs without a trailing slash.
	return Retrofit.Builder().baseUrl("https://webservice.fanart.tv/v3.2/").client(get(OkHttpClient::class, null)).addConverterFactory(GsonConverterFactory.create()).build().create(FanartService::class.java)
}
