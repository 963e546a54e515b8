package com.garretec.mobile.di

import com.garretec.mobile.data.emby.EmbyApiClient
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope

/**
 * Resolves an [EmbyApiClient] from the scope, handing the server URL, access token and sid over as its parameters.
 */
class EmbyApiClientFactory2(@JvmField val scope: Scope) : Function3<String, String, String, EmbyApiClient> {
    override fun invoke(serverUrl: String, accessToken: String, sid: String): EmbyApiClient {
        // The three strings are passed on in this order, so swapped arguments at a call site go
        // unnoticed.
        val credentials = parametersOf(serverUrl, accessToken, sid)
        return scope.get { credentials }
    }
}
