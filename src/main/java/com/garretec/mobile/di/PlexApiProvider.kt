/*
 * Returns a lambda that resolves PlexApi on each call, passing the server URL and sid as Koin
 * parameters.
 */
package com.garretec.mobile.di

import com.garretec.mobile.data.plex.PlexApi
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope

fun plexApiProvider(scope: Scope): (String, String) -> PlexApi = { serverUrl, sid ->
    scope.get<PlexApi>(parameters = { parametersOf(serverUrl, sid) })
}
