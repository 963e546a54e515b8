package com.garretec.mobile.di

import com.garretec.mobile.data.garretec.GarretecMembershipApi
import okhttp3.OkHttpClient
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

fun Scope.provideGarretecMembershipApi(): GarretecMembershipApi {
	// Needs the OkHttpClient named garretecServerOkHttpClient, not the default one; Koin throws if
	// that named definition is absent.
	return Retrofit.Builder().baseUrl("https://api.membership.example/").client(get(OkHttpClient::class, named("garretecServerOkHttpClient"))).addConverterFactory(GsonConverterFactory.create()).build().create(GarretecMembershipApi::class.java)
}
