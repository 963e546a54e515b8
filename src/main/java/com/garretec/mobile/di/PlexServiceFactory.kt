/*
 * Turns a server URL and source id into a PlexApi by resolving it from the held scope with both
 * values wrapped as parameters, so one definition serves any server.
 */
package com.garretec.mobile.di

import com.garretec.mobile.data.plex.PlexApi
import org.koin.core.scope.Scope

class PlexServiceFactory(val scope: Scope) : Function2<String, String, PlexApi> {
    override fun invoke(serverUrl: String, sourceId: String): PlexApi {
        val params = ServerParamsProvider(serverUrl, sourceId)
        return scope.get<PlexApi>(PlexApi::class, null, params)
    }
}
