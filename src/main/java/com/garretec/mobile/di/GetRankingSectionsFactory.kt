/*
 * Koin definition that builds GetRankingSectionsUseCase from the registered TmdbService and the
 * Android context, so both must be available in the scope before resolution.
 */
package com.garretec.mobile.di

import com.garretec.mobile.domain.discover.GetRankingSectionsUseCase
import com.garretec.tv.data.api.TmdbService
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class GetRankingSectionsFactory : (Scope, ParametersHolder) -> GetRankingSectionsUseCase {
    override fun invoke(scope: Scope, params: ParametersHolder): GetRankingSectionsUseCase {
        return GetRankingSectionsUseCase(scope.get<TmdbService>(), scope.androidContext())
    }
}
