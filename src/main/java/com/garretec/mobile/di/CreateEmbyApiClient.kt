/*
 * Returns a function that wraps each server URL, access token and sid in EmbyClientParameters and
 * resolves an EmbyApiClient from the scope with those parameters.
 */
package com.garretec.mobile.di

import com.garretec.mobile.data.emby.EmbyApiClient
import org.koin.core.scope.Scope

fun createEmbyApiClient(scope: Scope): (String, String, String) -> EmbyApiClient {
	return { serverUrl, accessToken, sid ->
		val embyParameters = EmbyClientParameters(serverUrl, accessToken, sid)
		scope.get(EmbyApiClient::class, null, embyParameters)
	}
}
