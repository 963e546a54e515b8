/*
 * Checks GetRankingSectionsUseCase, which builds one ranking section per requested TMDB endpoint
 * and also loads single pages of one endpoint. The first test reads fixture data through
 * Metadata.tmdb(). The second clears the provider keys so every call fails, then checks that each
 * failure becomes an error section, kept in the requested order, instead of throwing.
 */
package com.garretec.mobile.domain.discover

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.garretec.mobile.ui.discover.models.MediaType
import com.garretec.mobile.ui.discover.models.RankingEndpoint
import com.garretec.tv.util.ProviderKeys
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.Metadata

@RunWith(RobolectricTestRunner::class)
class RankingsTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun sectionsAndPagesComeFromTmdb() = runBlocking {
        val useCase = GetRankingSectionsUseCase(Metadata.tmdb(), context)
        // Three endpoints are requested and three sections come back, indexed in the same order.
        val sections = useCase(listOf(RankingEndpoint.TRENDING_ALL_DAY, RankingEndpoint.MOVIE_UPCOMING, RankingEndpoint.DOCUMENTARY_TOP_RATED))

        val trending = sections[0]
        assertEquals("The Movie", trending.items.first().title)
        // Ranks are assigned in list order, starting at 1.
        assertEquals(listOf(1, 2, 3), trending.items.take(3).map { it.rank })
        // Logo URLs use the w500 image size.
        assertTrue(trending.items.first().logoUrl!!.endsWith("w500/l101.png"))
        assertEquals(listOf("Future Shock", "Next Wave"), sections[1].items.map { it.title })
        // Movie and series documentaries are merged by vote-weighted quality.
        assertEquals(listOf(MediaType.MOVIE to "Ocean Deep", MediaType.TV to "Nature Earth").toSet(),
            sections[2].items.map { it.mediaType to it.title }.toSet())

        // Pages are numbered from 1, and the fixture has a single page of top-rated movies.
        val page = useCase.loadPage(RankingEndpoint.MOVIE_TOP_RATED, 1)
        assertEquals("Old Classic", page.items.first().title)
        // Ids combine the source, the media type and the TMDB id, for example TMDB_movie_104 for
        // Old Classic.
        assertEquals("TMDB_movie_104", page.items.first().id)
        assertEquals(1, page.totalPages)
    }

    @Test
    fun failedEndpointGivesAnErrorSectionAndKeepsTheOthers() = runBlocking {
        val service = Metadata.tmdb()
        // No key published: TMDB refuses every call.
        ProviderKeys.updateKeys(linkedMapOf())
        val sections = GetRankingSectionsUseCase(service, context)(listOf(RankingEndpoint.MOVIE_TOP_RATED, RankingEndpoint.TV_TOP_RATED))
        // Each failed endpoint gives an empty section with hasError set instead of an exception.
        assertTrue(sections.all { it.hasError && it.items.isEmpty() })
        // Error sections keep the requested endpoint order.
        assertEquals(listOf(RankingEndpoint.MOVIE_TOP_RATED, RankingEndpoint.TV_TOP_RATED), sections.map { it.endpoint })
    }
}
