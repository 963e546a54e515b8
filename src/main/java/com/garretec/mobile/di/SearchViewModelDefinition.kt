/*
 * Wires DiscoverViewModel with the media source DAO, a ranking cache store and a SavedStateHandle.
 * It also receives use cases for local media and people search, AI search, Emby search, default
 * discovery content, ranking sections and ranking search, and MdbList summaries and list search,
 * all resolved from the Koin scope.
 */
package com.garretec.mobile.di

import androidx.lifecycle.SavedStateHandle
import com.garretec.mobile.domain.ai.AISearchMediaUseCase
import com.garretec.mobile.domain.discover.GetDiscoveryDefaultContentUseCase
import com.garretec.mobile.domain.discover.GetMdbListSummariesUseCase
import com.garretec.mobile.domain.discover.GetRankingSectionsUseCase
import com.garretec.mobile.domain.discover.RankingCacheStore
import com.garretec.mobile.domain.discover.SearchEmbyMediaUseCase
import com.garretec.mobile.domain.discover.SearchLocalMediaUseCase
import com.garretec.mobile.domain.discover.SearchLocalPeopleUseCase
import com.garretec.mobile.domain.discover.SearchMdbListsUseCase
import com.garretec.mobile.domain.discover.SearchRankingMediaUseCase
import com.garretec.mobile.ui.discover.DiscoverViewModel
import com.garretec.tv.data.database.dao.MediaSourceDao
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Every argument is a plain scope.get, so a missing definition for any of the twelve dependencies
 * makes the whole resolution throw; unlike the membership billing gateway, none of them falls back
 * to null.
 */
fun searchViewModelDefinition(scope: Scope, parameters: ParametersHolder) = DiscoverViewModel(
    sourceDao = scope.get<MediaSourceDao>(),
    searchMediaUseCase = scope.get<SearchLocalMediaUseCase>(),
    searchPeopleUseCase = scope.get<SearchLocalPeopleUseCase>(),
    searchAIUseCase = scope.get<AISearchMediaUseCase>(),
    searchEmbyUseCase = scope.get<SearchEmbyMediaUseCase>(),
    getDiscoveryDefaultUseCase = scope.get<GetDiscoveryDefaultContentUseCase>(),
    getRankingSectionsUseCase = scope.get<GetRankingSectionsUseCase>(),
    searchRankingUseCase = scope.get<SearchRankingMediaUseCase>(),
    rankingCacheStore = scope.get<RankingCacheStore>(),
    getMdbListSummariesUseCase = scope.get<GetMdbListSummariesUseCase>(),
    searchMdbListsUseCase = scope.get<SearchMdbListsUseCase>(),
    savedStateHandle = scope.get<SavedStateHandle>(),
)
