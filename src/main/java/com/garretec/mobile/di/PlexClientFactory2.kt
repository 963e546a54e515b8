/*
 * Keeps a Koin scope and, per call, resolves a PlexApi with serverUrl and sourceId as positional
 * Koin parameters.
 */
package com.garretec.mobile.di

import com.garretec.mobile.data.plex.PlexApi
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope

internal class PlexClientFactory2(private val scope: Scope) : Function2<String, String, PlexApi> {
    override fun invoke(serverUrl: String, sourceId: String): PlexApi =
        scope.get { parametersOf(serverUrl, sourceId) }
}
