package com.garretec.mobile.di

import com.garretec.mobile.data.plex.PlexApi
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope

/** Resolves a [PlexApi] from Koin for the given server and media source. */
class PlexApiFactory(
    private val scope: Scope
) : (String, String) -> PlexApi {
    override fun invoke(serverUrl: String, sourceId: String): PlexApi {
        // Both arguments are Strings and are told apart only by position, so the URL must come
        // before the source id.
        return scope.get {
            parametersOf(serverUrl, sourceId)
        }
    }
}
