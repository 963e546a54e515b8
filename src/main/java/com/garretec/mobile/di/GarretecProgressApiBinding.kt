/*
 * Creates the single Retrofit GarretecProgressApi on the named server OkHttpClient, with Gson
 * converting bodies; ProgressSyncManager receives this same instance through Koin.
 */
package com.garretec.mobile.di

import com.garretec.mobile.data.garretec.progress.GarretecProgressApi
import okhttp3.OkHttpClient
import org.koin.core.annotation.Named
import org.koin.core.annotation.Single
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Single
fun garretecProgressApi(
    @Named("garretecServerOkHttpClient") okHttpClient: OkHttpClient,
): GarretecProgressApi {
    return Retrofit.Builder()
        .baseUrl("https://backend.example/")
        .client(okHttpClient)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(GarretecProgressApi::class.java)
}
