/*
 * Koin definition that builds GetPlexLibrariesUseCase from the scope's MediaSourceRepository and a
 * PlexClientFactory2 created over the same scope; the params holder is unused.
 */
package com.garretec.mobile.di

import com.garretec.mobile.domain.plex.GetPlexLibrariesUseCase
import com.garretec.tv.data.repository.MediaSourceRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class GetPlexLibrariesFactory : (Scope, ParametersHolder) -> GetPlexLibrariesUseCase {
    override fun invoke(scope: Scope, params: ParametersHolder): GetPlexLibrariesUseCase {
        return GetPlexLibrariesUseCase(scope.get<MediaSourceRepository>(), PlexClientFactory2(scope))
    }
}
