/*
 * Koin definition that assembles GetMdbListSummariesUseCase from three dependencies resolved by
 * type: repository, cache store and poster hydrator. Each one must be registered, or resolution
 * fails when this definition runs.
 */
package com.garretec.mobile.di

import com.garretec.mobile.domain.discover.GetMdbListSummariesUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

@Suppress("ClassName")
class GetMdbListSummariesUseCaseFactory : (Scope, ParametersHolder) -> GetMdbListSummariesUseCase {
    override fun invoke(scope: Scope, parameters: ParametersHolder): GetMdbListSummariesUseCase {
        return GetMdbListSummariesUseCase(
            mdbListRepository = scope.get(),
            mdbListCacheStore = scope.get(),
            mdbListPosterHydrator = scope.get()
        )
    }
}
