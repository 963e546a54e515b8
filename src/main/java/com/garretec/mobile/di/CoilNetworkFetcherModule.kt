/*
 * Builds Coil's OkHttp network fetcher factory from the Koin scope, using the shared connectivity
 * checker object.
 */
package com.garretec.mobile.di

import coil3.network.okhttp.OkHttpNetworkFetcherFactory
import okhttp3.OkHttpClient
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class CoilNetworkFetcherModule : (Scope, ParametersHolder) -> Any {
    override fun invoke(scope: Scope, holder: ParametersHolder): Any {
        return OkHttpNetworkFetcherFactory(
            callFactory = { scope.get<OkHttpClient>() },
            connectivityChecker = CoilConnectivityCheckerFactory,
        )
    }
}
