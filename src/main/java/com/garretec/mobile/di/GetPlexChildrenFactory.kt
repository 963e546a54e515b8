/*
 * Builds GetPlexChildrenUseCase from the scope's MediaSourceRepository and a PlexApiFactory bound
 * to the same scope, which resolves a PlexApi from a server URL and source id when invoked.
 */
package com.garretec.mobile.di

import com.garretec.mobile.domain.plex.GetPlexChildrenUseCase
import com.garretec.tv.data.repository.MediaSourceRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class GetPlexChildrenFactory : (Scope, ParametersHolder) -> GetPlexChildrenUseCase {
    override fun invoke(scope: Scope, params: ParametersHolder): GetPlexChildrenUseCase {
        return GetPlexChildrenUseCase(scope.get<MediaSourceRepository>(), PlexApiFactory(scope))
    }
}
