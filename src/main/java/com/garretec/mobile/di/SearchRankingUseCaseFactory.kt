/*
 * Supplies a Koin definition body that builds SearchRankingMediaUseCase from the scope's
 * TmdbService and Android context, in that constructor order. Koin throws at resolution if no
 * TmdbService definition exists.
 */
package com.garretec.mobile.di

import com.garretec.mobile.domain.discover.SearchRankingMediaUseCase
import com.garretec.tv.data.api.TmdbService
import kotlin.jvm.functions.Function2
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object SearchRankingUseCaseFactory : Function2<Scope, ParametersHolder, SearchRankingMediaUseCase> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): SearchRankingMediaUseCase {
        return SearchRankingMediaUseCase(scope.get(TmdbService::class, null, null), scope.androidContext())
    }
}
