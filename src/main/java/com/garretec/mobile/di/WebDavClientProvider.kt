/*
 * Exposes whatever the Koin scope provides for WebDavClientImpl under the WebDavClient interface,
 * so requests for the interface are answered by that registration.
 */
package com.garretec.mobile.di

import com.garretec.tv.data.network.webdav.WebDavClient
import com.garretec.tv.data.network.webdav.WebDavClientImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class WebDavClientProvider : (Scope, ParametersHolder) -> WebDavClient {
    override fun invoke(scope: Scope, holder: ParametersHolder): WebDavClient = scope.get<WebDavClientImpl>()
}
