/*
 * Builds a GetDiscoveryDefaultContentUseCase for Koin by resolving four dependencies by type from
 * the scope; the parameters holder is not read.
 */
package com.garretec.mobile.di

import com.garretec.mobile.domain.discover.GetDiscoveryDefaultContentUseCase
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class GetDiscoveryDefaultContentUseCaseFactory : Function2<Scope, ParametersHolder, GetDiscoveryDefaultContentUseCase> {
    override fun invoke(scope: Scope, params: ParametersHolder): GetDiscoveryDefaultContentUseCase {
        // The Emby factory is built around this scope rather than looked up in it.
        return GetDiscoveryDefaultContentUseCase(
            mediaDao = scope.get(),
            mediaSourceDao = scope.get(),
            mediaSourceRepository = scope.get(),
            networkCredentialsRepository = scope.get(),
            embyApiClientFactory = EmbyApiClientFactory4(scope),
        )
    }
}
