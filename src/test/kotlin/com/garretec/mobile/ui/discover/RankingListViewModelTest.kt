/*
 * Checks that the ranking list view model loads a TMDB ranking, and that a later view model built
 * on the same RankingCacheStore still shows that first page when the network load fails. Both view
 * models share one use case and one cache, so the second half depends on the first having filled
 * the cache. awaitLoaded drives the main looper between the two.
 */
package com.garretec.mobile.ui.discover

import android.content.Context
import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import app.resources.StringResources
import com.garretec.mobile.domain.discover.GetRankingSectionsUseCase
import com.garretec.mobile.domain.discover.RankingCacheStore
import com.garretec.mobile.ui.discover.ranking.RankingListViewModel
import com.garretec.tv.util.ProviderKeys
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.Metadata

@RunWith(RobolectricTestRunner::class)
class RankingListViewModelTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    /**
     * Polls every 20 ms, running queued main-looper tasks first, until the loading, refreshing and
     * loading-more flags are all clear or 20 seconds pass. On timeout it returns without error, so
     * the assertions that follow are what fail.
     */
    private fun RankingListViewModel.awaitLoaded() {
        val deadline = System.currentTimeMillis() + 20_000
        do {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        } while (uiState.value.let { it.isLoading || it.isRefreshing || it.isLoadingMore } && System.currentTimeMillis() < deadline)
    }

    @Test
    fun rankingListLoadsAndASecondOpenReadsTheCache() {
        val useCase = GetRankingSectionsUseCase(Metadata.tmdb(), context)
        val cache = RankingCacheStore(context)
        val first = RankingListViewModel(useCase, cache, SavedStateHandle(mapOf("endpoint" to "movie_top_rated")))
        first.awaitLoaded()
        assertEquals(listOf("Old Classic", "Ocean Deep", "The Movie", "Mountain Tea"), first.uiState.value.items.map { it.title })
        assertFalse(first.uiState.value.canLoadMore)

        // TMDB now refuses (no key): the list still opens with the cached first page.
        ProviderKeys.updateKeys(linkedMapOf())
        // Same endpoint key as the first view model, so it looks up the entry that one wrote to
        // the shared cache.
        val second = RankingListViewModel(useCase, cache, SavedStateHandle(mapOf("endpoint" to "movie_top_rated")))
        second.awaitLoaded()
        assertEquals(first.uiState.value.items, second.uiState.value.items)
        assertEquals(StringResources.ranking_load_failed, second.uiState.value.errorMessageRes)
    }
}
