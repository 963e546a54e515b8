/*
 * Lets callers obtain an EmbyApiClient from Koin using a server URL, token and source id, passed
 * to the definition wrapped in EmbyParametersSource.
 */
package com.garretec.mobile.di

import com.garretec.mobile.data.emby.EmbyApiClient
import org.koin.core.scope.Scope

@Suppress("ClassName")
class EmbyApiClientSourceFactory(val scope: Scope) : (String, String, String) -> EmbyApiClient {
    override fun invoke(serverUrl: String, token: String, sourceId: String): EmbyApiClient {
        val params = EmbyParametersSource(serverUrl, token, sourceId)
        return scope.get(qualifier = null, parameters = params)
    }
}
