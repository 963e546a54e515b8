/*
 * Scope extension that builds a Retrofit IntroDbService on the default OkHttpClient with Gson
 * conversion.
 */
package com.garretec.mobile.di

import com.garretec.tv.data.api.introdb.IntroDbService
import okhttp3.OkHttpClient
import org.koin.core.scope.Scope
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

fun Scope.provideIntroDbService(): IntroDbService {
	// Each call builds a new Retrofit instance. Whether the service is shared depends on the Koin
	// definition that calls this function.
	return Retrofit.Builder().baseUrl("https://api.introdb.app/").client(get(OkHttpClient::class, null)).addConverterFactory(GsonConverterFactory.create()).build().create(IntroDbService::class.java)
}
