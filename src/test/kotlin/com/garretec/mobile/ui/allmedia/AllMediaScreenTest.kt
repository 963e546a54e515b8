/*
 * Renders AllMediaScreen in a Compose test rule with an AllMediaViewModel that merges movies from
 * the local database with items from an Emby source. It checks the merged grid, sorting, genre
 * filtering, opening an item and the sort that is kept between visits. ServerSources supplies the
 * database, credentials and Emby client factory that the ViewModel's use cases share. Loading runs
 * in coroutines, so every check first waits until loading has ended with the expected number of
 * items.
 */
package com.garretec.mobile.ui.allmedia

import android.content.Context
import android.os.Looper
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import app.media.sort.SortOption
import app.media.sort.SortOrder2
import com.garretec.mobile.domain.emby.GetEmbyCategoriesUseCase
import com.garretec.mobile.domain.emby.GetEmbyCategoryItemsUseCase
import com.garretec.mobile.ui.theme.GarretecTheme
import com.garretec.tv.data.database.entity.MediaEntity
import com.garretec.tv.data.database.restartDatabase
import com.garretec.tv.domain.usecase.MediaAggregator
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.ServerSources

@RunWith(RobolectricTestRunner::class)
class AllMediaScreenTest {
    @get:Rule
    val compose = createComposeRule()

    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * Every ViewModel built in this class shares this one database, credential store and client
     * factory.
     */
    private val lib = ServerSources(context, restartDatabase(context))

    /**
     * Builds a fresh ViewModel for a media type and an optional genre id. All of them use the same
     * all_media_sort preferences, so a new instance reads the sort an earlier one saved.
     */
    private fun viewModel(mediaType: String, genreId: String?) = AllMediaViewModel(
        MediaAggregator(lib.localMedia), lib.database.mediaSourceDao(), lib.credentials,
        GetEmbyCategoriesUseCase(lib.sources, lib.credentials, lib.embyClients),
        GetEmbyCategoryItemsUseCase(lib.sources, lib.credentials, lib.embyClients),
        mediaType, genreId, context.getSharedPreferences("all_media_sort", Context.MODE_PRIVATE),
    )

    /**
     * Local items are identified by their path and server items by their server id, such as m1.
     */
    private fun ids(vm: AllMediaViewModel) = vm.uiState.value.items.map { it.id }

    /**
     * Both conditions must hold, so a load that finishes with a different number of items keeps
     * waiting until the 30 s timeout fails the test.
     */
    private fun loaded(vm: AllMediaViewModel, count: Int) =
        compose.waitUntil(30_000) {
            // Coroutines resuming on the main thread run when its looper is idled.
            shadowOf(Looper.getMainLooper()).idle()
            !vm.uiState.value.isLoading && ids(vm).size == count
        }

    @Test
    fun gridShowsLocalAndServerMoviesSortedAndFilteredByGenre() {
        // The emby1 server source is registered before the two local rows are added.
        lib.addEmby()
        lib.addLocal(
            MediaEntity(localPath = "/m/Heat.mkv", sourceId = "local", title = "Heat", mediaType = "movie", genres = "Crime", year = 1995),
            MediaEntity(localPath = "/m/Up.mkv", sourceId = "local", title = "Up", mediaType = "movie", genres = "Animation", year = 2009),
        )
        val vm = viewModel("movie", null)
        // Records the id and source that the screen passes to its open callback.
        var opened: Pair<String, String?>? = null
        compose.setContent {
            GarretecTheme(darkTheme = true) {
                AllMediaScreen("movie", null, {}, { id, source -> opened = id to source }, { _, _ -> }, viewModel = vm)
            }
        }
        // Series (s1) are left out of the movie grid; both Dune copies stay (two server items).
        loaded(vm, 7)
        assertEquals(setOf("/m/Heat.mkv", "/m/Up.mkv", "m1", "m2", "m3", "m4", "m5"), ids(vm).toSet())

        vm.updateSorting(SortOption.YEAR, SortOrder2.ASCENDING)
        loaded(vm, 7)
        // Ascending by year, the local Heat (1995) and Up (2009) fall among the server years, and
        // both 2021 items remain.
        assertEquals(listOf(1982, 1995, 2009, 2016, 2017, 2021, 2021), vm.uiState.value.items.map { it.year })
        vm.updateSorting(SortOption.RATING, SortOrder2.DESCENDING)
        loaded(vm, 7)
        // Sorting by rating in descending order puts m3, shown as Coco, first.
        assertEquals("m3", ids(vm).first())

        compose.onNodeWithText("Coco").performClick()
        assertEquals("emby://emby1/m3" to "emby1", opened)

        // Genre animation across all types matches one server item and the local Up, whose genres
        // string is the capitalised Animation.
        val animation = viewModel("all", "animation")
        loaded(animation, 2)
        assertEquals(setOf("m3", "/m/Up.mkv"), ids(animation).toSet())
        // The sort chosen for a screen is kept for the next visit.
        assertEquals(SortOption.RATING, viewModel("movie", null).uiState.value.sortBy)
    }
}
