/*
 * Drives MediaScraper.batchScrape over four local paths, with TMDB answers from Metadata and
 * fanart.tv and AI chat answers from the hosts Stubs serves. It checks each path's ScrapeResult. A
 * movie gets TMDB artwork and ratings, and an episode gets series data and a fanart.tv logo. A
 * title that only the AI parse can match is found, and a name nothing matches falls back to file
 * parsing.
 */
package com.garretec.tv.data.scraper

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.garretec.tv.data.api.FanartService
import com.garretec.tv.data.database.AppDatabase
import com.garretec.tv.data.repository.LocalMediaRepository
import com.garretec.tv.data.scraper.ai.CustomAIProviderConfig
import com.garretec.tv.data.scraper.ai.CustomAIScraper
import com.garretec.tv.data.scraper.ai.RoutingAIScraper
import com.garretec.tv.util.ImageCache
import com.garretec.tv.util.ProviderKeys
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.Metadata
import testing.Stubs

@RunWith(RobolectricTestRunner::class)
class MediaScraperTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * SupervisorJob keeps one failed child from cancelling the rest; the scope is cancelled after
     * each test so work the scraper launches does not outlive it.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    @After
    fun tearDown() = scope.cancel()

    private fun scraper(): MediaScraper {
        val tmdb = Metadata.tmdb()
        // fanart and aichat are the hosts Stubs serves here; ProviderKeys gets one key each for
        // tmdb and fanart before scraping.
        Stubs.use("fanart", "aichat")
        ProviderKeys.updateKeys(linkedMapOf("tmdb" to listOf("test-key"), "fanart" to listOf("fanart-key")))
        // getDatabase rather than restartDatabase: only the lock and semantic cache DAOs are used,
        // and no rows are read back.
        val database = AppDatabase.getDatabase(context)
        // The AI config is built in a lambda and points the custom provider at the aichat host.
        val ai = CustomAIScraper {
            CustomAIProviderConfig(enabled = true, baseURL = Stubs.url("aichat"), model = "test-model", apiKey = "key")
        }
        return MediaScraper(
            tmdb, Metadata.service(FanartService.BASE_URL, FanartService::class.java), ImageCache(context), context,
            RoutingAIScraper({ true }, ai, { null }, { null }), FolderLockManager(database.episodeLockDao()), scope,
            lazy<LocalMediaRepository> { error("local paths never read the library") }, database.semanticCacheDao()
        )
    }

    @Test
    fun filesAreMatchedOnTmdbWithArtworkAndRatings() = runBlocking {
        val scraper = scraper()
        val results = linkedMapOf<String, ScrapeResult>()
        val paths = listOf("/media/The.Movie.2010.1080p.mkv", "/media/The Show/The.Show.S01E02.mkv",
            "/media/Ocean.Deep.WEB.2019.mkv", "/media/Qwxyz.Blorp.2001.mkv")
        // The callback records each result and returns true; linkedMapOf keeps the paths in the
        // order they were scraped.
        scraper.batchScrape(paths, "local") { path, result -> results[path] = result; true }

        val movie = results.getValue(paths[0])
        assertEquals(101, movie.tmdbId)
        assertEquals("The Movie", movie.title)
        assertEquals(2010, movie.year)
        assertEquals("A thief enters dreams.", movie.overview)
        // The image URLs end in the TMDB size segment (w500 for posters and logos, w1280 for
        // backdrops) and the file name.
        assertTrue(movie.posterUrl!!.endsWith("/w500/p101.jpg"))
        assertTrue(movie.backdropUrl!!.endsWith("/w1280/b101.jpg"))
        assertTrue(movie.logoUrl!!.endsWith("/w500/l101.png"))
        assertEquals(7.8f, movie.tmdbRating)
        assertEquals(1200, movie.tmdbVoteCount)

        // The episode gets its own title; the series has no TMDB logo, so fanart.tv gives it.
        val episode = results.getValue(paths[1])
        assertEquals(201, episode.tmdbId)
        assertEquals("Room Service", episode.title)
        assertEquals("The Show", episode.seriesName)
        assertEquals(1 to 2, episode.season to episode.episode)
        assertEquals(3001, episode.tvdbId)
        assertEquals("https://assets.fanart.example/hdtvlogo/3001-en.png", episode.logoUrl)

        // The rules read "Ocean Deep WEB", which TMDB does not know; the AI parse gives "Ocean Deep".
        val aiMatched = results.getValue(paths[2])
        assertEquals(102, aiMatched.tmdbId)
        assertEquals("https://assets.fanart.example/hdmovielogo/102-en.png", aiMatched.logoUrl)

        val unknown = results.getValue(paths[3])
        assertNull(unknown.tmdbId)
        assertEquals(ScrapeSource.FILE_PARSING, unknown.source)
        // The title is the file name with its dots turned into spaces and the year dropped.
        assertEquals("Qwxyz Blorp", unknown.title)
    }
}
