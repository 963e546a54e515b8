/*
 * Keeps a Koin scope and, on each call, resolves an EmbyApiClient, passing serverUrl, accessToken
 * and sid as positional Koin parameters in that order.
 */
package com.garretec.mobile.di

import com.garretec.mobile.data.emby.EmbyApiClient
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope

internal class EmbyApiClientFactory5(private val scope: Scope) : Function3<String, String, String, EmbyApiClient> {
    override fun invoke(serverUrl: String, accessToken: String, sid: String): EmbyApiClient =
        scope.get { parametersOf(serverUrl, accessToken, sid) }
}
