/*
 * Koin definition that pairs the registered PlexDeviceInfo with a name-qualified OkHttpClient to
 * build PlexServerProbe.
 */
package com.garretec.mobile.di

import com.garretec.mobile.data.plex.PlexDeviceInfo
import com.garretec.mobile.data.plex.PlexServerProbe
import okhttp3.OkHttpClient
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

class PlexServerProbeDefinition : (Scope, ParametersHolder) -> PlexServerProbe {
    override fun invoke(scope: Scope, params: ParametersHolder): PlexServerProbe {
        // Both lookups throw on a missing binding. The client must be registered under exactly
        // that name, because an unqualified OkHttpClient does not match.
        val deviceInfo = scope.get<PlexDeviceInfo>()
        // The probe uses its own dedicated HTTP client.
        val client = scope.get<OkHttpClient>(named("plexServerProbeOkHttpClient"))
        return PlexServerProbe(deviceInfo, client)
    }
}
