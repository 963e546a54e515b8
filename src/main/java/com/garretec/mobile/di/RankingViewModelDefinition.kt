/*
 * Builds RankingListViewModel from the ranking sections use case, the ranking cache store and a
 * SavedStateHandle resolved from the scope. The same use case and cache store types are also
 * injected into DiscoverViewModel.
 */
package com.garretec.mobile.di

import androidx.lifecycle.SavedStateHandle
import com.garretec.mobile.domain.discover.GetRankingSectionsUseCase
import com.garretec.mobile.domain.discover.RankingCacheStore
import com.garretec.mobile.ui.discover.ranking.RankingListViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

fun rankingViewModelDefinition(scope: Scope, parameters: ParametersHolder) = RankingListViewModel(
    getRankingSectionsUseCase = scope.get<GetRankingSectionsUseCase>(),
    rankingCacheStore = scope.get<RankingCacheStore>(),
    savedStateHandle = scope.get<SavedStateHandle>(),
)
