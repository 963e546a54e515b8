/*
 * Builds the Retrofit implementation of RuntimeKeysApi with Gson conversion and the OkHttpClient
 * held under the "garretecServerOkHttpClient" qualifier. The base URL is whatever HostSettings.url
 * returns for its two arguments, and Retrofit rejects it at build time unless it ends in a slash.
 */
package com.garretec.mobile.di

import com.garretec.mobile.HostSettings
import com.garretec.mobile.data.garretec.RuntimeKeysApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class RuntimeKeysApiFactory : Function2<Scope, ParametersHolder, RuntimeKeysApi> {
  public override fun invoke(scope: Scope, it: ParametersHolder): RuntimeKeysApi =
      Retrofit.Builder().baseUrl(HostSettings.url("garretec", "https://api.mediahub.example/"))
      .client(scope.get(named("garretecServerOkHttpClient"))).addConverterFactory(GsonConverterFactory.create()).build()
      .create(RuntimeKeysApi::class.java)
}
