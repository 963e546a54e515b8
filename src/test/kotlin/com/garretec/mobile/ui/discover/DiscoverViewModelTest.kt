/*
 * Tests DiscoverViewModel with real use cases over a freshly restarted database, TMDB through
 * Metadata and the MDBList API on the garretec stub. The viewModel helper assembles every
 * dependency, and each test either reads uiState directly or renders DiscoverScreen and records
 * the navigation callbacks in opened. The tests check the tab order produced by the configured
 * sources, the fallback of a saved AI category, the ranking cache surviving the loss of the TMDB
 * key, and search across rankings, MDBList lists and the library's default content. Koin is
 * restarted with only the Android context before each test and stopped after it.
 */
package com.garretec.mobile.ui.discover

import android.content.Context
import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import app.discover.DiscoverSourceKind
import app.settings.AppSettings
import com.garretec.mobile.data.emby.EmbyApiClient
import com.garretec.mobile.data.emby.EmbyUserAgentProvider
import com.garretec.mobile.data.mdblist.MdbListGarretecApi
import com.garretec.mobile.domain.ai.AISearchMediaUseCase
import com.garretec.mobile.domain.discover.GetDiscoveryDefaultContentUseCase
import com.garretec.mobile.domain.discover.GetMdbListSummariesUseCase
import com.garretec.mobile.domain.discover.GetRankingSectionsUseCase
import com.garretec.mobile.domain.discover.MdbListCacheStore
import com.garretec.mobile.domain.discover.MdbListPosterHydrator
import com.garretec.mobile.domain.discover.RankingCacheStore
import com.garretec.mobile.domain.discover.SearchEmbyMediaUseCase
import com.garretec.mobile.domain.discover.SearchLocalMediaUseCase
import com.garretec.mobile.domain.discover.SearchLocalPeopleUseCase
import com.garretec.mobile.domain.discover.SearchMdbListsUseCase
import com.garretec.mobile.domain.discover.SearchRankingMediaUseCase
import com.garretec.tv.data.database.restartDatabase
import com.garretec.tv.data.database.entity.MediaEntity
import com.garretec.tv.data.database.entity.MediaSourceEntity
import com.garretec.tv.data.database.entity.SourceType
import com.garretec.tv.data.repository.MediaSourceRepositoryImpl
import com.garretec.tv.data.repository.NetworkCredentialsRepository
import com.garretec.tv.data.scraper.ai.SiliconFlowAiScraper
import com.garretec.tv.util.ProviderKeys
import java.util.Calendar
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.onAllNodesWithText
import com.garretec.mobile.R
import com.garretec.mobile.ui.theme.GarretecTheme
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.Metadata
import testing.Stubs

@RunWith(RobolectricTestRunner::class)
class DiscoverViewModelTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * restartDatabase gives each test instance its own database, so the sources and media inserted
     * here start from nothing.
     */
    private val database = restartDatabase(context)

    @get:Rule
    val compose = createComposeRule()

    /**
     * Advances the main looper by 100 ms of virtual time on each poll, so delayed posts such as
     * debounced work can run; the wait gives up after 30 seconds.
     */
    private fun awaitText(text: String) = compose.waitUntil(30_000) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
        compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()
    }

    /**
     * Each callback adds a prefixed string here, so an assertion can check both which callback
     * fired and its argument, such as "tmdb:101/movie".
     */
    private val opened = mutableListOf<String>()

    private fun showScreen(viewModel: DiscoverViewModel) = compose.setContent {
        GarretecTheme(darkTheme = true) {
            // The prefixes are what the assertions match: opening a ranking's full view records
            // "ranking:" and opening an MDBList list records "list:".
            DiscoverScreen(
                onItemSelected = { id, _ -> opened += "item:$id" },
                onMovieSelected = { id, _ -> opened += "source:$id" },
                onSeriesSelected = { key, _ -> opened += "series:$key" },
                onSearchSubmit = { opened += "person:$it" },
                onGenreSelected = { id, type -> opened += "tmdb:$id/$type" },
                onDiscoverSearch = { opened += "ranking:$it" },
                onDiscoverRanking = { opened += "list:$it" },
                viewModel = viewModel,
            )
        }
    }

    @Before
    fun setUp() {
        // Stops the app's Koin and starts one holding only the Android context, so nothing the
        // view model builds itself comes from the app's modules.
        stopKoin() // the Koin that GarretecMobileApp started
        startKoin { androidContext(context) }
    }

    @After
    fun tearDown() = stopKoin()

    /**
     * Polls for up to 20 seconds, advancing the main looper by 100 ms and sleeping 20 ms between
     * checks; the final assert makes a timeout fail with "timed out".
     */
    private fun await(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
            Thread.sleep(20)
        }
        assertTrue("timed out", condition())
    }

    /**
     * Each call builds a new view model with new use cases over the same database, so a second
     * call reads whatever the first stored, as the cache test relies on.
     */
    private fun viewModel(saved: SavedStateHandle = SavedStateHandle()): DiscoverViewModel {
        val tmdb = Metadata.tmdb()
        Stubs.use("garretec")
        val api = Metadata.service(Stubs.url("garretec"), MdbListGarretecApi::class.java)
        val hydrator = MdbListPosterHydrator(tmdb)
        val mdbCache = MdbListCacheStore(context)
        val credentials = NetworkCredentialsRepository(context)
        val sources = MediaSourceRepositoryImpl(database, credentials)
        val userAgent = EmbyUserAgentProvider(AppSettings(context))
        return DiscoverViewModel(
            database.mediaSourceDao(), SearchLocalMediaUseCase(database.mediaDao()),
            SearchLocalPeopleUseCase(database.mediaDao(), tmdb),
            AISearchMediaUseCase(database.mediaDao(), SiliconFlowAiScraper(OkHttpClient(), AppSettings(context))),
            SearchEmbyMediaUseCase(sources, credentials, userAgent, context),
            GetDiscoveryDefaultContentUseCase(database.mediaDao(), database.mediaSourceDao(), sources, credentials) { url, token, id ->
                EmbyApiClient(url, token, id.orEmpty(), OkHttpClient(), userAgent, context)
            },
            GetRankingSectionsUseCase(tmdb, context), SearchRankingMediaUseCase(tmdb, context), RankingCacheStore(context),
            GetMdbListSummariesUseCase(api, mdbCache, hydrator), SearchMdbListsUseCase(api, mdbCache, hydrator),
            saved
        )
    }

    /**
     * Inserts a local source and one movie. The year is the current year and the rating 7.8, so
     * the movie counts as a recent well-rated title for the library tab's default content.
     */
    private fun addLocalLibrary(id: String = "lib") = runBlocking {
        database.mediaSourceDao().insertSource(
            MediaSourceEntity(id = id, name = "Library", type = SourceType.LOCAL, baseUrl = "/media", normalizedPath = "/", credentials = null)
        )
        database.mediaDao().insertAll(listOf(MediaEntity(
            localPath = "/media/The.Movie.mkv", sourceId = id, title = "The Movie", mediaType = "movie", tmdbId = 101,
            year = Calendar.getInstance().get(Calendar.YEAR), tmdbRating = 7.8f, scopeId = "scope1", lastScanned = 1_000L
        )))
    }

    @Test
    fun rankingsAndListsLoadAndASecondOpenReadsTheCache() {
        val first = viewModel()
        // The rankings tab comes first, then the trailers and the MDBList tabs; the lists load after the rankings.
        await { first.uiState.value.rankingSections.isNotEmpty() && first.uiState.value.mdbLists.isNotEmpty() }
        val state = first.uiState.value
        // Only the first three tabs are fixed: rankings, trailers and MDBList, whatever sources
        // exist.
        assertEquals(listOf(DiscoverSourceKind.RANKINGS, DiscoverSourceKind.TRAILERS, DiscoverSourceKind.MDBLIST), state.availableSources.take(3).map { it.kind })
        assertEquals("The Movie", state.rankingSections.first().items.first().title)
        assertTrue(state.rankingSections.any { section -> section.items.any { it.title == "Ocean Deep" } })
        assertEquals(listOf("Mind Benders", "Planet Docs"), state.mdbLists.map { it.name })

        // No TMDB key now: the second open still shows the stored sections.
        val second = viewModel()
        ProviderKeys.updateKeys(linkedMapOf())
        await { second.uiState.value.rankingSections.isNotEmpty() }
        assertEquals(state.rankingSections.map { it.endpoint }, second.uiState.value.rankingSections.map { it.endpoint })
    }

    @Test
    fun theTabsFollowTheSourcesSetUpAndAiNeedsLibraryFiles() {
        // Left on the AI category last time, with no library file now: AI falls back to media.
        val viewModel = viewModel(SavedStateHandle(mapOf("discover_search_category" to "AI")))
        val state = { viewModel.uiState.value }
        await { state().availableSources.isNotEmpty() }
        assertEquals(listOf(DiscoverSourceKind.RANKINGS, DiscoverSourceKind.TRAILERS, DiscoverSourceKind.MDBLIST), state().availableSources.map { it.kind })
        assertEquals(DiscoverCategory.MEDIA, state().searchCategory)
        assertTrue(!state().isAiMode && !state().hasLocalMediaFiles && !state().hasConfiguredMediaSources)

        // A Plex server counts as a media source set up, with no tab of its own.
        runBlocking {
            // A Plex source sets hasConfiguredMediaSources yet adds no tab; the count stays 3.
            database.mediaSourceDao().insertSource(MediaSourceEntity(id = "plex", name = "Plex", type = SourceType.PLEX, baseUrl = "http://plex", normalizedPath = "/", credentials = null))
        }
        await { state().hasConfiguredMediaSources }
        assertEquals(3, state().availableSources.size)

        // A library with files gets the library tab (and AI), an Emby server its own tab after it.
        addLocalLibrary()
        runBlocking {
            database.mediaSourceDao().insertSource(MediaSourceEntity(id = "emby", name = "Emby", type = SourceType.EMBY, baseUrl = "http://emby", normalizedPath = "/", credentials = null))
        }
        await { state().availableSources.size == 5 && state().hasLocalMediaFiles }
        assertEquals(listOf(DiscoverSourceKind.LOCAL_AGGREGATED, DiscoverSourceKind.EMBY), state().availableSources.drop(3).map { it.kind })
        // The aggregated library tab lists the source ids it covers; here that is only "lib".
        assertEquals(listOf("lib"), state().availableSources[3].sourceIds)
    }

    @Test
    fun searchCoversRankingsAndListsAndTheLibraryTabShowsItsRecentTitles() {
        addLocalLibrary()
        val viewModel = viewModel()
        // The library tab's index is looked up by its source id, not by a fixed position.
        await { viewModel.uiState.value.availableSources.any { "lib" in it.sourceIds } }
        val library = viewModel.uiState.value.availableSources.indexOfFirst { "lib" in it.sourceIds }

        // On the default tab the query searches the rankings; Ocean matches Ocean Deep.
        viewModel.onSearchQueryChanged("Ocean")
        await { viewModel.uiState.value.rankingSearchResults.isNotEmpty() }
        assertEquals("Ocean Deep", viewModel.uiState.value.rankingSearchResults.first().title)

        // On the MDBList tab, the same query box searches the lists by name instead.
        viewModel.onSourceTabSelected(viewModel.uiState.value.availableSources.indexOfFirst { it.isMdbList })
        viewModel.onSearchQueryChanged("planet")
        await { viewModel.uiState.value.mdbListSearchResults.isNotEmpty() }
        assertEquals(listOf("Planet Docs"), viewModel.uiState.value.mdbListSearchResults.map { it.name })

        // The local library tab: its default content, the recent well-rated titles.
        viewModel.onSearchQueryChanged("")
        viewModel.onSourceTabSelected(library)
        await { viewModel.uiState.value.defaultContent.isNotEmpty() }
        // Only the movie inserted by addLocalLibrary qualifies as recent and well rated.
        assertEquals(listOf("The Movie"), viewModel.uiState.value.defaultContent.map { it.title })
    }

    @Test
    fun discoverPageShowsRankingsAndListsAndOpensThem() {
        showScreen(viewModel())
        // The rankings tab: TMDB's trending ranking first, its first title ranked 1.
        awaitText(context.getString(R.string.ranking_trending_all_day))
        awaitText("The Movie")
        // The first matching node is the ranking card; clicking it records TMDB id 101 as a movie.
        compose.onAllNodesWithText("The Movie")[0].performClick()
        compose.onAllNodesWithText(context.getString(R.string.ranking_view_all))[0].performClick()
        // The callbacks fired in order: the card first, then the ranking's full view with endpoint
        // trending_all_day.
        assertEquals(listOf("tmdb:101/movie", "ranking:trending_all_day"), opened)

        // The MDBList tab: the curated lists; a list opens by id.
        compose.onAllNodesWithText(context.getString(R.string.discover_mdblist_source))[0].performClick()
        awaitText("Mind Benders")
        compose.onNodeWithText("Planet Docs").assertExists()
        compose.onNodeWithText("Mind Benders").performClick()
        // The list id is generated by the stub, so only the "list:" prefix is checked.
        assertTrue(opened.last().startsWith("list:"))
    }
}
