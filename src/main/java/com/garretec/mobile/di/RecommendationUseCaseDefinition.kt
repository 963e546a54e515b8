/*
 * Builds GetRecommendationUseCase: the two DAOs and the credentials repository come from the Koin
 * scope, while tmdbApiService receives a TmdbApiServiceFactory built over that same scope rather
 * than an instance from scope.get().
 */
package com.garretec.mobile.di

import com.garretec.mobile.domain.recommendation.GetRecommendationUseCase
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// DI definition for GetRecommendationUseCase.
internal class RecommendationUseCaseDefinition : Function2<Scope, ParametersHolder, GetRecommendationUseCase> {
    override fun invoke(scope: Scope, params: ParametersHolder): GetRecommendationUseCase =
        GetRecommendationUseCase(
            mediaDao = scope.get(),
            mediaSourceDao = scope.get(),
            networkCredentialsRepository = scope.get(),
            tmdbApiService = TmdbApiServiceFactory(scope),
        )
}
