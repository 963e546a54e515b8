/*
 * Koin definition that builds SearchEmbyMediaUseCase from the media source and network credentials
 * repositories, the Emby user-agent provider and the Android context.
 */
package com.garretec.mobile.di

import com.garretec.mobile.data.emby.EmbyUserAgentProvider
import com.garretec.mobile.domain.discover.SearchEmbyMediaUseCase
import com.garretec.tv.data.repository.MediaSourceRepository
import com.garretec.tv.data.repository.NetworkCredentialsRepository
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class SearchEmbyMediaFactory : (Scope, ParametersHolder) -> SearchEmbyMediaUseCase {
    override fun invoke(scope: Scope, params: ParametersHolder): SearchEmbyMediaUseCase {
        // The two repositories and the provider are resolved eagerly, so each needs a binding when
        // the use case is created.
        return SearchEmbyMediaUseCase(
            scope.get<MediaSourceRepository>(),
            scope.get<NetworkCredentialsRepository>(),
            scope.get<EmbyUserAgentProvider>(),
            scope.androidContext()
        )
    }
}
