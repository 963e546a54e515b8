/*
 * Turns a server URL and a source id into a PlexApi by asking the held scope for one. Both values
 * are passed as positional injection parameters, URL first.
 */
package com.garretec.mobile.di

import com.garretec.mobile.data.plex.PlexApi
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope

class PlexSourceClientFactory(
    val scope: Scope,
) : Function2<String, String, PlexApi> {
    override fun invoke(serverUrl: String, sourceId: String): PlexApi = scope.get(PlexApi::class, null) {
        parametersOf(serverUrl, sourceId)
    }
}
