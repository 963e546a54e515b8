/*
 * Koin definition that builds GetPlexDetailUseCase from the scope's MediaSourceRepository and a
 * PlexServiceFactory created over the same scope; the params holder is unused.
 */
package com.garretec.mobile.di

import com.garretec.mobile.domain.plex.GetPlexDetailUseCase
import com.garretec.tv.data.repository.MediaSourceRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class GetPlexDetailFactory : (Scope, ParametersHolder) -> GetPlexDetailUseCase {
    override fun invoke(scope: Scope, params: ParametersHolder): GetPlexDetailUseCase {
        return GetPlexDetailUseCase(scope.get<MediaSourceRepository>(), PlexServiceFactory(scope))
    }
}
