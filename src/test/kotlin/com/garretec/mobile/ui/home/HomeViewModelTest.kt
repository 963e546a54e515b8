/*
 * Tests HomeViewModel and HomeScreen over a fresh database holding a local movie, Emby and Plex
 * sources, and playback history, with OMDb, Trakt and both servers answered by stubs.
 * homeViewModel assembles the view model from real use cases over those repositories. waitFor then
 * polls uiState while advancing the main looper's clock, on which the view model's delays run. The
 * first test checks the state directly: local movies, continue watching merged from local history
 * and the Emby resume list, and the server rows; it then removes an Emby item and checks that the
 * server cleared it. The second renders the home tab and drives it through taps and swipes.
 */
package com.garretec.mobile.ui.home

import android.content.Context
import android.os.Looper
import java.time.Duration
import androidx.test.core.app.ApplicationProvider
import com.garretec.mobile.data.emby.EmbyPlaybackEvent
import com.garretec.mobile.data.emby.EmbyPlaybackReportBody
import com.garretec.mobile.data.playback.PlaybackHistoryRepositoryImpl
import com.garretec.mobile.domain.emby.GetEmbyCategoriesUseCase
import com.garretec.mobile.domain.emby.GetEmbyCategoryItemsUseCase
import com.garretec.mobile.domain.emby.GetEmbyHeroCandidatesUseCase
import com.garretec.mobile.domain.emby.SyncEmbyResumeUseCase
import com.garretec.mobile.domain.playback.ContinueWatchingActionsUseCase
import com.garretec.mobile.domain.playback.GetContinueWatchingUseCase
import com.garretec.mobile.domain.plex.GetPlexItemsUseCase
import com.garretec.mobile.domain.plex.GetPlexLibrariesUseCase
import com.garretec.mobile.domain.recommendation.GetRecommendationUseCase
import com.garretec.tv.data.api.OmdbService
import com.garretec.tv.data.api.TraktService
import com.garretec.tv.data.database.entity.MediaEntity
import com.garretec.tv.data.database.entity.PlaybackHistory
import com.garretec.tv.data.database.restartDatabase
import com.garretec.tv.data.repository.OmdbRatingsRepository
import com.garretec.tv.data.repository.TraktRepository
import com.garretec.tv.domain.usecase.GetHeroMediaUseCase
import com.garretec.tv.domain.usecase.MediaAggregator
import kotlinx.coroutines.runBlocking
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeDown
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performScrollToNode
import com.garretec.mobile.ui.theme.GarretecTheme
import com.garretec.mobile.R
import app.media.sort.Genre
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Assert.assertTrue
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.performScrollToIndex
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.Metadata
import testing.ServerSources
import testing.Stubs

@RunWith(RobolectricTestRunner::class)
class HomeViewModelTest {
    @get:Rule
    val compose = createComposeRule()

    private val context: Context = ApplicationProvider.getApplicationContext()
    private val lib = ServerSources(context, restartDatabase(context))
    /**
     * History and the resume sync share this one repository, so local progress and items synced
     * from Emby end up in the same history.
     */
    private val history = PlaybackHistoryRepositoryImpl(lib.database.historyDao(), lib.database.mediaDao())
    private val sync = SyncEmbyResumeUseCase(lib.sources, lib.credentials, lib.embyClients, history)

    /** The home view model with the use cases the Koin module hands it. */
    fun homeViewModel(): HomeViewModel {
        val db = lib.database
        // OMDb and Trakt stubs are selected each time a view model is built, before the two rating
        // services are created.
        Stubs.use("omdb", "trakt")
        val omdb = OmdbRatingsRepository(Metadata.service(Stubs.url("omdb"), OmdbService::class.java), { emptyList() }, db.mediaDao())
        val trakt = TraktRepository(Metadata.service(Stubs.url("trakt"), TraktService::class.java), { emptyList() }, db.mediaDao())
        return HomeViewModel(
            context, GetHeroMediaUseCase(db.mediaDao(), omdb), MediaAggregator(lib.localMedia), db.mediaDao(), db.mediaSourceDao(),
            GetEmbyCategoriesUseCase(lib.sources, lib.credentials, lib.embyClients),
            GetEmbyCategoryItemsUseCase(lib.sources, lib.credentials, lib.embyClients),
            GetPlexLibrariesUseCase(lib.sources, lib.plexClients), GetPlexItemsUseCase(lib.sources, lib.plexClients),
            GetContinueWatchingUseCase(history, db.mediaDao()),
            GetEmbyHeroCandidatesUseCase(lib.sources, lib.credentials) { url, token, sid -> lib.embyClients(url, token.orEmpty(), sid) },
            omdb, trakt, GetRecommendationUseCase(db.mediaDao(), db.mediaSourceDao(), lib.credentials, lib.embyClients),
            sync, ContinueWatchingActionsUseCase(history, sync),
        )
    }

    /**
     * The predicate is checked before every step. After 30 seconds the check throws, printing the
     * current state with recommendations left out.
     */
    private fun waitFor(vm: HomeViewModel, done: (HomeUiState) -> Boolean) {
        val until = System.currentTimeMillis() + 30_000
        while (!done(vm.uiState.value)) {
            check(System.currentTimeMillis() < until) { "home state: ${vm.uiState.value.copy(recommendations = emptyList())}" }
            // The view model's delays and debounces run on the main looper's clock.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            // The short real sleep gives work on background dispatchers time to progress between
            // looper steps.
            Thread.sleep(20)
        }
    }

    /**
     * Maps the continue-watching items to their history media paths, or returns an empty list
     * while the state is anything other than SuccessState.
     */
    private fun watching(state: HomeUiState) =
        (state.continueWatchingState as? ContinueWatchingState.SuccessState)?.items.orEmpty().map { it.historyMediaPath }

    @Test
    fun homeShowsLocalMediaContinueWatchingFromBothSidesAndTheServersRows() {
        val emby = lib.addEmby()
        lib.addPlex()
        lib.addLocal(MediaEntity(localPath = "/m/Heat.mkv", sourceId = "local", title = "Heat", mediaType = "movie", genres = "Crime", year = 1995))
        runBlocking {
            // Heat's progress is 3,000,000,000 of 60,000,000,000 ticks, a twentieth of the way in,
            // recorded as played just now.
            history.saveProgress(PlaybackHistory(mediaPath = "/m/Heat.mkv", sourceId = "local", positionTicks = 3_000_000_000,
                durationTicks = 60_000_000_000, lastPlayedDate = System.currentTimeMillis(), mediaTitle = "Heat", mediaType = "movie"))
            // Blade Runner was stopped at 10 minutes on another device.
            val client = lib.embyClients(emby.baseUrl, lib.credentials.getPassword("emby1"), "emby1")
            client.reportPlaybackEvent(EmbyPlaybackEvent.STOPPED, EmbyPlaybackReportBody(ItemId = "m2", PlaySessionId = "tv", PositionTicks = 6_000_000_000))
        }

        val vm = homeViewModel()
        // Waits until every part has loaded: both continue-watching entries, two Emby rows in
        // Success, two Plex rows and the local movies.
        waitFor(vm) { state ->
            watching(state).containsAll(listOf("/m/Heat.mkv", "emby://emby1/m2")) &&
                state.embyCategoryRows.count { it is UiState.Success } == 2 &&
                state.plexCategoryRows.size == 2 && state.movies.isNotEmpty()
        }
        val state = vm.uiState.value
        // The movies list holds only the local movie; server items appear in their own rows.
        assertEquals(listOf("Heat"), state.movies.map { it.title })
        val movies = state.embyCategoryRows.filterIsInstance<UiState.Success>().single { it.category.name == "Movies" }
        assertTrue(movies.items.map { it.title }.containsAll(listOf("Arrival", "Coco")))
        val films = state.plexCategoryRows.filterIsInstance<CategoryState.SuccessState>().single { it.category.name == "Films" }
        // The Plex Films row must list its items in exactly this order.
        assertEquals(listOf("Coco", "Arrival", "Dune", "Blade Runner"), films.items.map { it.title })
        assertTrue(state.genreSampleMovies.containsKey("drama"))

        // Removing the server item from continue watching clears its resume point on the server.
        val item = (state.continueWatchingState as ContinueWatchingState.SuccessState).items.single { it.historyMediaPath == "emby://emby1/m2" }
        var done = false
        // The callback sets done when the action finishes, and the wait also requires the item to
        // be gone from the state.
        vm.onContinueWatchingSecondary(item) { done = true }
        waitFor(vm) { done && "emby://emby1/m2" !in watching(it) }
        runBlocking {
            val client = lib.embyClients(emby.baseUrl, lib.credentials.getPassword("emby1"), "emby1")
            // A missing position counts as 0, so both a cleared resume point and an absent one
            // pass.
            assertEquals(0L, client.getItemUserData("u1", "m2")!!.userData!!.playbackPositionTicks ?: 0L)
        }
    }

    @Test
    fun homeTabShowsTheHeroContinueWatchingAndTheServersLibrariesAndOpensItems() {
        lib.addEmby()
        lib.addPlex()
        // The backdrop and rating give the hero carousel what it displays later: year 1995, genre
        // Crime and rating 8.3.
        lib.addLocal(MediaEntity(localPath = "/m/Heat.mkv", sourceId = "local", title = "Heat", mediaType = "movie", year = 1995,
            genres = "Crime", tmdbId = 949, backdropPath = "/m/heat-backdrop.jpg", tmdbRating = 8.3f))
        runBlocking {
            history.saveProgress(PlaybackHistory(mediaPath = "/m/Heat.mkv", sourceId = "local", positionTicks = 3_000_000_000,
                durationTicks = 60_000_000_000, lastPlayedDate = System.currentTimeMillis(), mediaTitle = "Heat", mediaType = "movie"))
        }
        val vm = homeViewModel()
        var opened: Pair<String, String?>? = null
        var library: List<String?>? = null
        var genre: String? = null
        var allGenres = 0
        compose.setContent {
            GarretecTheme(darkTheme = true) {
                // Only the callbacks the test checks record anything: opening an item, a library,
                // a genre and all genres. The rest do nothing.
                HomeScreen({ id, source -> opened = id to source }, { _, _ -> }, {}, {}, {}, { _, _ -> }, { genre = it }, {}, {},
                    onCategoryClick = { source, id, type, name -> library = listOf(source, id, type, name) },
                    onViewAllGenres = { allGenres++ }, viewModel = vm)
            }
        }
        // The Emby server's section ("Stub") lists its libraries; the Plex sections and continue watching are rows.
        val list = compose.onAllNodes(hasScrollToIndexAction())[0]
        // The home list is lazy, so each expected title is located by scrolling to it. The wait
        // ends once every title can be reached.
        compose.waitUntil(30_000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            listOf("Continue watching", "Stub", "Shows", "Films", "TV Shows", "Dark Hollow")
                .all { runCatching { list.performScrollToNode(hasText(it)) }.isSuccess }
        }
        list.performScrollToNode(hasText("Dark Hollow"))
        val cards = compose.onAllNodesWithText("Dark Hollow")
        // Dark Hollow can appear on several cards, so the first one that is actually displayed
        // gets clicked.
        cards[cards.fetchSemanticsNodes().indices.first { runCatching { cards[it].assertIsDisplayed() }.isSuccess }].performClick()
        // An opened item reports its server media id together with its source id.
        assertEquals("emby://emby1/s1" to "emby1", opened)

        // A library card of the Emby server's section opens that library.
        list.performScrollToNode(hasText("Stub"))
        // After scrolling to the Stub section, the first node with the text Shows is that
        // section's library card.
        compose.onAllNodesWithText("Shows")[0].performClick()
        // The library callback receives the source id, library id, collection type and name, in
        // that order.
        assertEquals(listOf("emby1", "lib-shows", "tvshows", "Shows"), library)

        // The genre row: a tile opens its genre, the header all genres.
        list.performScrollToNode(hasText(context.getString(R.string.genre_category_title)))
        // Tapping the genre header opens all genres once; the first home genre tile then passes
        // its own id.
        compose.onNodeWithText(context.getString(R.string.genre_category_title)).performClick()
        compose.onNodeWithText(context.getString(Genre.HOME_DISPLAY.first().displayNameRes)).performClick()
        assertEquals(1, allGenres)
        assertEquals(Genre.HOME_DISPLAY.first().id, genre)

        // The hero carousel shows the hero item's title, year, genre and TMDb rating; a tap opens it.
        list.performScrollToIndex(0)
        // The carousel needs time to load at the top of the list; the 8.3 rating appearing shows
        // that Heat is on it.
        compose.waitUntil(30_000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            compose.onAllNodesWithText("8.3").fetchSemanticsNodes().isNotEmpty()
        }
        compose.onNodeWithText("1995").assertExists()
        compose.onNodeWithText("Crime").assertExists()
        // Tapping the rating opens the hero item by its local path and the local source.
        compose.onNodeWithText("8.3").performClick()
        assertEquals("/m/Heat.mkv" to "local", opened)

        // Pulling down reloads the hero: a title added since then leads the carousel.
        runBlocking { lib.database.mediaDao().insertAll(listOf(MediaEntity(localPath = "/m/Ronin.mkv", sourceId = "local", title = "Ronin",
            mediaType = "movie", year = 1998, tmdbId = 8195, backdropPath = "/m/ronin-backdrop.jpg", tmdbRating = 7.2f))) }
        // Ronin was written straight into the database, so only a reload can bring it onto the
        // screen. The list is scrolled to its top before the swipe.
        list.performScrollToIndex(0)
        list.performTouchInput { swipeDown() }
        // Ronin's 7.2 rating appearing means the reload put it into the carousel.
        compose.waitUntil(30_000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            compose.onAllNodesWithText("7.2").fetchSemanticsNodes().isNotEmpty()
        }
        // The carousel then moves on by itself through the new list: Heat is its second slide.
        assertTrue(compose.onAllNodesWithText("8.3").fetchSemanticsNodes().isEmpty())
        // Each poll advances the looper clock by a whole second, so the carousel's timed slide
        // change can come around to Heat.
        compose.waitUntil(30_000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            compose.onAllNodesWithText("8.3").fetchSemanticsNodes().isNotEmpty()
        }

        // The continue-watching card's menu removes Heat from continue watching.
        list.performScrollToNode(hasText("Continue watching"))
        // The card's menu is found by its content description and its remove entry by its text.
        compose.onNodeWithContentDescription("Continue watching more actions").performClick()
        compose.onNodeWithText("Continue watching remove").performClick()
        // Heat was the only continue-watching entry in this test, so removing it empties the list.
        waitFor(vm) { watching(it).isEmpty() }
    }
}
