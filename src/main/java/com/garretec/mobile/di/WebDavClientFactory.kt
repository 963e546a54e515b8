/*
 * Creates a WebDavClientImpl on the OkHttpClient resolved from the Koin scope. It logs at debug
 * level before construction and at info level with the client's toString afterwards.
 */
package com.garretec.mobile.di

import com.garretec.tv.data.network.webdav.WebDavClientImpl
import timber.log.Timber
import okhttp3.OkHttpClient
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class WebDavClientFactory : (Scope, ParametersHolder) -> Any {
    override fun invoke(scope: Scope, holder: ParametersHolder): Any {
        Timber.d("[DI][MobileAppModule] Creating OkHttpWebDavClient...")
        val client: WebDavClientImpl = WebDavClientImpl(scope.get<OkHttpClient>())
        Timber.i("[DI][MobileAppModule] \u95b4?OkHttpWebDavClient created: %s", client.toString())
        return client
    }
}
