package com.garretec.mobile.domain.discover

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.garretec.mobile.data.mdblist.MdbListGarretecApi
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.Metadata
import testing.Stubs

@RunWith(RobolectricTestRunner::class)
class MdbListsTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun summariesSearchAndDetailWithPosters() = runBlocking {
        val hydrator = MdbListPosterHydrator(Metadata.tmdb())
        Stubs.use("backend")
        val api = Metadata.service(Stubs.url("backend"), MdbListGarretecApi::class.java)
        val cache = MdbListCacheStore(context)

        val summaries = GetMdbListSummariesUseCase(api, cache, hydrator)()
        assertEquals(listOf("Mind Benders", "Planet Docs"), summaries.map { it.name })
        assertTrue(summaries.first().posterUrls.first().endsWith("/p101.jpg"))

        assertEquals(listOf("Planet Docs"), SearchMdbListsUseCase(api, cache, hydrator)("planet").map { it.name })

        val detailUseCase = GetMdbListDetailUseCase(api, cache, hydrator)
        val cached = detailUseCase(summaries.first().id)
        assertEquals(listOf("The Movie", "Old Classic", "The Show"), cached.items.map { it.title })
        assertTrue(cached.items.first().posterUrl!!.endsWith("/p101.jpg"))
        // A forced refresh reads the list from the backend, with the same items and posters.
        val fresh = detailUseCase(summaries.first().id, forceRefresh = true)
        assertEquals(cached.items.map { it.tmdbId }, fresh.items.map { it.tmdbId })
        assertTrue(fresh.items.last().posterUrl!!.endsWith("/p201.jpg"))
    }
}
