/*
 * Builds GetEmbyCategoryItemsUseCase with the same wiring as the categories definition:
 * repositories resolved from the scope, plus an EmbyApiClientFactory3 over that scope, so every
 * factory call asks Koin for a client with its server URL, token and sid.
 */
package com.garretec.mobile.di

import com.garretec.mobile.domain.emby.GetEmbyCategoryItemsUseCase
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// DI definition for GetEmbyCategoryItemsUseCase.
internal class EmbyCategoryItemsUseCaseDefinition : Function2<Scope, ParametersHolder, GetEmbyCategoryItemsUseCase> {
    override fun invoke(scope: Scope, params: ParametersHolder): GetEmbyCategoryItemsUseCase {
        return GetEmbyCategoryItemsUseCase(
            mediaSourceRepository = scope.get(),
            networkCredentialsRepository = scope.get(),
            embyApiClientFactory = EmbyApiClientFactory3(scope),
        )
    }
}
