/*
 * Builds GetEmbyCategoriesUseCase for Koin: both repositories come from scope.get(), and
 * EmbyApiClientFactory3 wraps the same scope so that Emby clients are resolved later for each
 * server URL, token and sid.
 */
package com.garretec.mobile.di

import com.garretec.mobile.domain.emby.GetEmbyCategoriesUseCase
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// DI definition for GetEmbyCategoriesUseCase.
internal class EmbyCategoriesUseCaseDefinition : Function2<Scope, ParametersHolder, GetEmbyCategoriesUseCase> {
    override fun invoke(scope: Scope, params: ParametersHolder): GetEmbyCategoriesUseCase {
        return GetEmbyCategoriesUseCase(
            mediaSourceRepository = scope.get(),
            networkCredentialsRepository = scope.get(),
            embyApiClientFactory = EmbyApiClientFactory3(scope),
        )
    }
}
