/*
 * Koin definition that builds ResolveEmbyTmdbMediaUseCase from the source and credentials
 * repositories plus an EmbyApiClientFactory3 over the same scope. That factory resolves an
 * EmbyApiClient from a server URL, access token and sid when invoked.
 */
package com.garretec.mobile.di

import com.garretec.mobile.domain.emby.ResolveEmbyTmdbMediaUseCase
import com.garretec.tv.data.repository.MediaSourceRepository
import com.garretec.tv.data.repository.NetworkCredentialsRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ResolveEmbyTmdbMediaFactory : (Scope, ParametersHolder) -> ResolveEmbyTmdbMediaUseCase {
    override fun invoke(scope: Scope, params: ParametersHolder): ResolveEmbyTmdbMediaUseCase {
        return ResolveEmbyTmdbMediaUseCase(
            scope.get<MediaSourceRepository>(),
            scope.get<NetworkCredentialsRepository>(),
            EmbyApiClientFactory3(scope)
        )
    }
}
