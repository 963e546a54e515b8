/*
 * Koin definition that builds a WebDavSubtitleProvider around the container's OkHttpClient. The
 * lookup throws if no OkHttpClient binding is registered.
 */
package com.garretec.mobile.di

import com.garretec.mobile.ui.player.subtitle.WebDavSubtitleProvider
import okhttp3.OkHttpClient
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class WebDavSubtitleProviderFactory : Function2<Scope, ParametersHolder, WebDavSubtitleProvider> {
    /**
     * Parameters are ignored. The provider receives the OkHttpClient instance that the scope resolves.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): WebDavSubtitleProvider =
        WebDavSubtitleProvider(scope.get<OkHttpClient>())
}
