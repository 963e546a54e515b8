/*
 * Drives the MDBList use cases and the list detail ViewModel against the backend stub, with
 * MdbListPosterHydrator filling in posters from TMDB metadata. The summary, search and detail use
 * cases share one cache store, so the detail screen's first page can come from what the summary
 * call stored. The ViewModel loads asynchronously, so after each action the test pumps the main
 * looper until neither the initial load nor a refresh is running.
 */
package com.garretec.mobile.domain.discover

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.garretec.mobile.data.mdblist.MdbListGarretecApi
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import com.garretec.mobile.ui.discover.mdblist.MdbListDetailViewModel
import org.robolectric.Shadows.shadowOf
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.Metadata
import testing.Stubs

@RunWith(RobolectricTestRunner::class)
class MdbListsTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    /**
     * Polls for up to 20 s. Each pass idles the Robolectric main looper so that queued work
     * resumes, then sleeps 20 ms for background work. At the deadline it returns even if loading
     * is still going on, so the assertions that follow fail.
     */
    private fun MdbListDetailViewModel.awaitLoaded() {
        val deadline = System.currentTimeMillis() + 20_000
        do {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        } while (uiState.value.let { it.isInitialLoading || it.isRefreshing } && System.currentTimeMillis() < deadline)
    }

    @Test
    fun summariesSearchAndDetailWithPosters() = runBlocking<Unit> {
        val hydrator = MdbListPosterHydrator(Metadata.tmdb())
        Stubs.use("garretec")
        // The Retrofit service is built on the URL of the stub selected on the line above.
        val api = Metadata.service(Stubs.url("garretec"), MdbListGarretecApi::class.java)
        // One cache store is passed to every use case, so the detail use case can read what the
        // summary call wrote.
        val cache = MdbListCacheStore(context)

        val summaries = GetMdbListSummariesUseCase(api, cache, hydrator)()
        assertEquals(listOf("Mind Benders", "Planet Docs"), summaries.map { it.name })
        // The first list's first poster comes from the hydrator and ends in p101.jpg.
        assertTrue(summaries.first().posterUrls.first().endsWith("/p101.jpg"))

        // Search matches list names, and planet matches only Planet Docs.
        assertEquals(listOf("Planet Docs"), SearchMdbListsUseCase(api, cache, hydrator)("planet").map { it.name })

        // The list screen's ViewModel: the first page from the cache the summaries filled, a
        // refresh from the backend, both with TMDB posters.
        val viewModel = MdbListDetailViewModel(GetMdbListDetailUseCase(api, cache, hydrator), SavedStateHandle(mapOf("listId" to summaries.first().id)))
        viewModel.awaitLoaded()
        assertEquals("Mind Benders", viewModel.uiState.value.list!!.name)
        assertEquals(listOf("The Movie", "Old Classic", "The Show"), viewModel.uiState.value.items.map { it.title })
        assertTrue(viewModel.uiState.value.items.first().posterUrl!!.endsWith("/p101.jpg"))
        // After refresh reloads from the backend, the last item also carries a poster, p201.jpg.
        viewModel.refresh()
        viewModel.awaitLoaded()
        assertTrue(viewModel.uiState.value.items.last().posterUrl!!.endsWith("/p201.jpg"))
        assertEquals(null, viewModel.uiState.value.error)

        // Two pulls in a row: the second replaces the first, and the refresh still ends with the rows.
        viewModel.refresh()
        // The second refresh starts while the first may still be running. Neither call may leave
        // isRefreshing true or lose rows.
        viewModel.refresh()
        viewModel.awaitLoaded()
        assertEquals(false, viewModel.uiState.value.isRefreshing)
        assertEquals(3, viewModel.uiState.value.items.size)
    }
}
