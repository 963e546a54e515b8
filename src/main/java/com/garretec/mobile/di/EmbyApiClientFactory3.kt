package com.garretec.mobile.di

import com.garretec.mobile.data.emby.EmbyApiClient
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope

/** Resolves an [EmbyApiClient] from Koin for the given server credentials. */
class EmbyApiClientFactory3(
    private val scope: Scope
) : (String, String, String) -> EmbyApiClient {
    override fun invoke(serverUrl: String, accessToken: String, sid: String): EmbyApiClient {
        // All three arguments are Strings, so the consuming definition can only tell them apart by
        // position. Keep this order.
        return scope.get {
            parametersOf(serverUrl, accessToken, sid)
        }
    }
}
