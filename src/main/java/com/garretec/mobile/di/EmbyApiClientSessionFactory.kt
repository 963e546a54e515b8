/*
 * Lets callers obtain an EmbyApiClient from Koin using a server URL, access token and sid, passed
 * to the definition wrapped in EmbyParametersToken.
 */
package com.garretec.mobile.di

import com.garretec.mobile.data.emby.EmbyApiClient
import org.koin.core.scope.Scope

@Suppress("ClassName")
class EmbyApiClientSessionFactory(val scope: Scope) : (String, String, String) -> EmbyApiClient {
    override fun invoke(serverUrl: String, accessToken: String, sid: String): EmbyApiClient {
        val params = EmbyParametersToken(serverUrl, accessToken, sid)
        return scope.get(qualifier = null, parameters = params)
    }
}
