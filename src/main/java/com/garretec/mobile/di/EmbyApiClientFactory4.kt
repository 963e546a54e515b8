/*
 * Lets callers obtain an EmbyApiClient from Koin using a plain server URL, access token and sid,
 * packed into EmbyParametersSid as the definition's parameters.
 */
package com.garretec.mobile.di

import com.garretec.mobile.data.emby.EmbyApiClient
import org.koin.core.scope.Scope

@Suppress("ClassName")
class EmbyApiClientFactory4(val scope: Scope) : (String, String, String) -> EmbyApiClient {
    override fun invoke(serverUrl: String, accessToken: String, sid: String): EmbyApiClient {
        val params = EmbyParametersSid(serverUrl, accessToken, sid)
        return scope.get(qualifier = null, parameters = params)
    }
}
