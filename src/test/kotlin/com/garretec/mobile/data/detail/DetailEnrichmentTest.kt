/*
 * Runs DetailEnrichmentRepository against the TMDB stub from Metadata and the detail cache in the
 * app database, then runs the OMDb, Trakt and Simkl ratings repositories against their stubs. The
 * TMDB checks cover a fresh enrich, a read served from the cache, a prefetched movie, season
 * trailers and series reviews. ProviderKeys is global, so each updateKeys call changes the keys
 * for every repository that reads them after it.
 */
package com.garretec.mobile.data.detail

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.garretec.tv.data.api.OmdbService
import com.garretec.tv.data.api.SimklService
import com.garretec.tv.data.api.TraktService
import com.garretec.tv.data.database.AppDatabase
import com.garretec.tv.data.repository.OmdbRatingsRepository
import com.garretec.tv.data.repository.SimklRepository
import com.garretec.tv.data.repository.TraktRepository
import com.garretec.tv.util.ApiKeys
import com.garretec.tv.util.ProviderKeys
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.Metadata
import testing.Stubs

@RunWith(RobolectricTestRunner::class)
class DetailEnrichmentTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun detailPageGetsTmdbSectionsAndTheOtherServicesRatings() = runBlocking {
        val tmdb = Metadata.tmdb()
        val database = AppDatabase.getDatabase(context)
        val repository = DetailEnrichmentRepository(tmdb, database.detailMetaCacheDao(), { ApiKeys.TMDB })

        val meta = repository.enrich("movie", 101, null, "en-US").getOrThrow()
        assertEquals("The Movie", meta.title)
        assertEquals(128, meta.runtimeMinutes)
        assertEquals(listOf("critic"), meta.reviews.map { it.author })
        assertEquals(setOf(101, 104), meta.collectionItems.map { it.tmdbId }.toSet())
        assertEquals("Tm0vieTrl01", meta.trailers.first().key)
        assertEquals("Jane Actor", meta.cast.first().name)
        // Stored in the detail cache: a new repository reads it without TMDB.
        ProviderKeys.updateKeys(linkedMapOf())
        val cached = DetailEnrichmentRepository(tmdb, database.detailMetaCacheDao(), { ApiKeys.TMDB })
            .enrich("movie", 101, null, "en-US").getOrThrow()
        assertEquals(meta.collectionItems, cached.collectionItems)
        // The tmdb key is put back before the later calls, which go to TMDB again.
        ProviderKeys.updateKeys(linkedMapOf("tmdb" to listOf("test-key")))
        // A prefetched film whose collection request fails still gets its details, without the collection.
        val prefetched = tmdb.getMovieDetails(101, ApiKeys.TMDB, "de-DE")
            .let { it.copy(belongs_to_collection = it.belongs_to_collection!!.copy(id = 999)) }
        val fromPrefetch = repository.enrichFromPrefetched("movie", 101, null, "de-DE", prefetched).getOrThrow()
        assertEquals("The Movie" to emptyList<Any>(), fromPrefetch.title to fromPrefetch.collectionItems)

        assertEquals(listOf("TheShowTr01"), repository.fetchSeasonTrailers(201, 1, "en-US").map { it.key })
        // A series whose details come without reviews gets them from its own reviews call.
        assertEquals(listOf("viewer"), repository.enrich("tv", 201, null, "en-US").getOrThrow().reviews.map { it.author })

        Stubs.use("omdb", "trakt", "simkl")
        ProviderKeys.updateKeys(linkedMapOf("tmdb" to listOf("test-key"), "omdb" to listOf("omdb-key"),
            "simkl" to listOf("simkl-id"), "trakt" to listOf("trakt-id")))
        // Metadata.service builds each repository's service on that stub's URL. OMDb and Trakt
        // also get key lambdas and the media DAO.
        val omdb = OmdbRatingsRepository(Metadata.service(Stubs.url("omdb"), OmdbService::class.java),
            { ApiKeys.omdbKeys() }, database.mediaDao()).fetchRatings("tt0000101")!!
        assertEquals(8.8f, omdb.imdbRating)
        assertEquals(87, omdb.rtTomatometer)
        val trakt = TraktRepository(Metadata.service(Stubs.url("trakt"), TraktService::class.java),
            { ApiKeys.traktKeys() }, database.mediaDao()).fetchRatings(101, "tt0000101", "movie")!!
        // The Trakt rating is only checked to be above 8.6, not matched exactly.
        assertTrue(trakt.rating!! > 8.6)
        val simkl = SimklRepository(Metadata.service(Stubs.url("simkl"), SimklService::class.java))
            .fetchDetail(101, "tt0000101", "movie")!!
        assertEquals(8.5f, simkl.rating)
        assertEquals(801, simkl.ratingVotes)
    }
}
