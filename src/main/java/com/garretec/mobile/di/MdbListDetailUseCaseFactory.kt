/*
 * Builds GetMdbListDetailUseCase by resolving its API client, cache store and poster hydrator from
 * the Koin scope; the parameters holder is not read.
 */
package com.garretec.mobile.di

import com.garretec.mobile.data.mdblist.MdbListGarretecApi
import com.garretec.mobile.domain.discover.GetMdbListDetailUseCase
import com.garretec.mobile.domain.discover.MdbListCacheStore
import com.garretec.mobile.domain.discover.MdbListPosterHydrator
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Named arguments keep this wiring independent of the constructor's parameter order.
 */
fun mdbListDetailUseCaseFactory(scope: Scope, parameters: ParametersHolder) = GetMdbListDetailUseCase(
    api = scope.get<MdbListGarretecApi>(),
    cacheStore = scope.get<MdbListCacheStore>(),
    posterHydrator = scope.get<MdbListPosterHydrator>(),
)
