/*
 * Resolves the same unqualified PlexApi definition as PlexClientFactory2, passing serverUrl and
 * sid positionally; only the second string's meaning differs.
 */
package com.garretec.mobile.di

import com.garretec.mobile.data.plex.PlexApi
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope

internal class PlexSessionClientFactory(private val scope: Scope) : Function2<String, String, PlexApi> {
    override fun invoke(serverUrl: String, sid: String): PlexApi =
        scope.get { parametersOf(serverUrl, sid) }
}
