/*
 * Checks that RuntimeKeysRepository fetches provider keys from the backend, publishes them to
 * ProviderKeys and ApiKeys, and caches them. After a refresh the TMDB key is visible and a ranking
 * request through the TMDB service succeeds using it. The published keys are then emptied and a
 * new repository is only constructed, which must republish the cached set, as the OMDB key shows.
 */
package com.garretec.mobile.data.garretec

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.garretec.mobile.di.getGarretecUrlNormalized
import com.garretec.mobile.domain.discover.GetRankingSectionsUseCase
import com.garretec.mobile.ui.discover.models.RankingEndpoint
import com.garretec.tv.util.ApiKeys
import com.garretec.tv.util.ProviderKeys
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.Metadata
import testing.Stubs

/** Runtime keys come from the backend and the metadata clients use them. */
@RunWith(RobolectricTestRunner::class)
class RuntimeKeysTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun keysAreFetchedPublishedCachedAndUsedByTmdb() = runBlocking {
        Stubs.use("garretec", "tmdb")
        // Emptying the published keys first means any key read later must have come from this
        // refresh.
        ProviderKeys.updateKeys(linkedMapOf())
        val api = Metadata.service(getGarretecUrlNormalized(context, TokenStore(context)), RuntimeKeysApi::class.java)
        RuntimeKeysRepository(context, api).refreshRuntimeKeys().getOrThrow()
        assertEquals("tmdb-key-1", ApiKeys.TMDB)

        val tmdb = Metadata.service(com.garretec.mobile.app.JellyfinApp.TMDB_BASE_URL, com.garretec.tv.data.api.TmdbService::class.java)
        val sections = GetRankingSectionsUseCase(tmdb, context)(listOf(RankingEndpoint.MOVIE_TOP_RATED))
        // hasError being false shows the TMDB request went out with a key the service accepts.
        assertFalse(sections.single().hasError)

        // The next start publishes the cached keys before any refresh.
        ProviderKeys.updateKeys(linkedMapOf())
        // No refresh is called here: construction alone must restore the keys from the cache.
        RuntimeKeysRepository(context, api)
        assertTrue(ProviderKeys.keysFor(ProviderKeys.PROVIDER_OMDB, null) == listOf("omdb-key"))
    }
}
