package com.garretec.mobile.di

import com.garretec.tv.data.network.pan123.Pan123GarretecApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Suppress("ClassName")
class Pan123GarretecApiFactory : (Scope, ParametersHolder) -> Pan123GarretecApi {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Pan123GarretecApi {
        // Retrofit requires the base URL to end with a slash, and the OkHttpClient must be
        // registered under the garretecServerOkHttpClient qualifier.
        return Retrofit.Builder()
            .baseUrl("https://api.backend.example/")
            .client(scope.get(named("garretecServerOkHttpClient")))
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(Pan123GarretecApi::class.java)
    }
}
