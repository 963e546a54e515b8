/*
 * Koin definition that assembles SearchMdbListsUseCase from a repository, a cache store and a
 * poster hydrator, each resolved by type from the scope; parameters are ignored.
 */
package com.garretec.mobile.di

import com.garretec.mobile.domain.discover.SearchMdbListsUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

@Suppress("ClassName")
class SearchMdbListsUseCaseFactory : (Scope, ParametersHolder) -> SearchMdbListsUseCase {
    override fun invoke(scope: Scope, parameters: ParametersHolder): SearchMdbListsUseCase {
        return SearchMdbListsUseCase(
            mdbListRepository = scope.get(),
            mdbListCacheStore = scope.get(),
            mdbListPosterHydrator = scope.get()
        )
    }
}
