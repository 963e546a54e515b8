/*
 * Checks that a free-text query is turned by the AI scraper into filters over movies stored in the
 * local database. The test selects the aichat stubs, points the siliconflow host setting at them
 * and publishes one key for that provider. It then seeds one source and three movies. Next it runs
 * AISearchMediaUseCase with two queries and checks which titles pass the filters and which media
 * type was inferred.
 */
package com.garretec.mobile.domain.ai

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.settings.AppSettings
import com.garretec.tv.data.database.AppDatabase
import com.garretec.tv.data.database.entity.MediaEntity
import com.garretec.tv.data.database.entity.MediaSourceEntity
import com.garretec.tv.data.database.entity.SourceType
import com.garretec.tv.data.scraper.ai.SiliconFlowAiScraper
import com.garretec.tv.util.ProviderKeys
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.Stubs

@RunWith(RobolectricTestRunner::class)
class AISearchTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    /**
     * Builds a movie row on source nas in scope1, where only the path, title, year, rating, genres
     * and TMDB id vary.
     */
    private fun movie(path: String, title: String, year: Int, rating: Float, genres: String, tmdbId: Int) = MediaEntity(
        localPath = path, sourceId = "nas", title = title, mediaType = "movie", year = year, tmdbRating = rating,
        genres = genres, tmdbId = tmdbId, scopeId = "scope1", lastScanned = 1_000L
    )

    @Test
    fun freeTextBecomesFiltersOverTheLocalLibrary() = runBlocking {
        Stubs.use("aichat")
        // The host setting is changed before the scraper and the use case are built, so the query
        // goes to the aichat stub URL.
        System.setProperty("garretec.host.siliconflow", Stubs.url("aichat"))
        ProviderKeys.updateKeys(linkedMapOf("siliconflow" to listOf("sf-test")))
        val database = AppDatabase.getDatabase(context)
        // The source row goes in first because the media rows name it through sourceId.
        database.mediaSourceDao().insertSource(
            MediaSourceEntity(id = "nas", name = "NAS", type = SourceType.WEBDAV, baseUrl = "http://nas", normalizedPath = "/", credentials = null)
        )
        // By the expected results, only The Movie is both science fiction and rated at least 7.5,
        // since Future Shock has only 6.1. Only Old Classic is a drama from the 1990s.
        database.mediaDao().insertAll(listOf(
            movie("/m/The.Movie.2010.mkv", "The Movie", 2010, 7.8f, "Action, Science Fiction", 101),
            movie("/m/Old.Classic.1999.mkv", "Old Classic", 1999, 8.5f, "Drama", 104),
            movie("/m/Future.Shock.2021.mkv", "Future Shock", 2021, 6.1f, "Science Fiction", 103),
        ))
        val useCase = AISearchMediaUseCase(database.mediaDao(), SiliconFlowAiScraper(OkHttpClient(), AppSettings(context)))

        // "high-rated" gives a minimum rating of 7.5; sci-fi maps to the 科幻 genre and its aliases.
        val results = useCase(listOf("nas"), "high-rated sci-fi movies")!!
        assertEquals(listOf("The Movie"), results.map { it.title })
        // lastIntentMediaType keeps the media type parsed from the most recent query.
        assertEquals("movie", useCase.lastIntentMediaType)
        // The same use case answers a second query, and the sci-fi filter from the first query
        // does not carry over, because Old Classic is a drama.
        assertEquals(listOf("Old Classic"), useCase(listOf("nas"), "classic drama film from the 90s")!!.map { it.title })
    }
}
