package com.garretec.mobile.di

import com.garretec.mobile.data.emby.EmbyApiClient
import org.koin.core.scope.Scope

// Factory for EmbyApiClient instances.
// Resolves the client from Koin, passing the server URL, access token and session id as parameters.

class EmbyApiClientFactory3(
    val scope: Scope,
) : (String, String, String) -> EmbyApiClient {
    override fun invoke(
        serverUrl: String,
        accessToken: String,
        sid: String,
    ): EmbyApiClient {
        val params = EmbyCredentials3(serverUrl, accessToken, sid)
        // Argument order matters: serverUrl, accessToken, then sid are passed positionally into
        // EmbyCredentials3.
        return scope.get(parameters = params)
    }
}
