/*
 * Koin definition that builds GetHeroMediaUseCase from the MediaDao and OmdbRatingsRepository the
 * scope resolves by type. It returns the use case typed only as Any and takes no definition
 * parameters.
 */
package com.garretec.mobile.di

import com.garretec.tv.data.database.dao.MediaDao
import com.garretec.tv.data.repository.OmdbRatingsRepository
import com.garretec.tv.domain.usecase.GetHeroMediaUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class HeroMediaUseCaseFactory : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, params: ParametersHolder): Any {
        // The DAO is resolved directly here, unlike the scan coordinator, which takes it from
        // AppDatabase.
        return GetHeroMediaUseCase(scope.get<MediaDao>(), scope.get<OmdbRatingsRepository>())
    }
}
