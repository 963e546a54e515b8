/*
 * Renders two Discover screens against their real view models and checks what a user sees and
 * clicks. The ranking test sends TMDB calls through an interceptor that fails until a flag is
 * cleared. This exercises the failure message, the retry and the click callback in one pass. The
 * MDBList test resolves a list id from the summaries first, then opens that list's detail screen
 * with the id in its SavedStateHandle. Both tests wait on visible text with awaitText, which keeps
 * the main looper running while it polls.
 */
package com.garretec.mobile.ui.discover

import android.content.Context
import android.os.Looper
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import com.garretec.mobile.data.mdblist.MdbListGarretecApi
import com.garretec.mobile.domain.discover.GetMdbListDetailUseCase
import com.garretec.mobile.domain.discover.GetMdbListSummariesUseCase
import com.garretec.mobile.app.JellyfinApp
import com.garretec.mobile.domain.discover.GetRankingSectionsUseCase
import com.garretec.tv.data.api.TmdbService
import java.net.ConnectException
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import com.garretec.mobile.domain.discover.MdbListCacheStore
import com.garretec.mobile.domain.discover.MdbListPosterHydrator
import com.garretec.mobile.domain.discover.RankingCacheStore
import com.garretec.mobile.ui.discover.mdblist.MdbListDetailScreen
import com.garretec.mobile.ui.discover.mdblist.MdbListDetailViewModel
import com.garretec.mobile.ui.discover.models.MdbListDetailItemUiModel
import com.garretec.mobile.ui.discover.models.RankingItem
import com.garretec.mobile.ui.discover.ranking.RankingListViewModel
import com.garretec.mobile.ui.discover.ranking.RankingScreen
import com.garretec.mobile.ui.theme.GarretecTheme
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.Metadata
import testing.Stubs

@RunWith(RobolectricTestRunner::class)
class DiscoverScreensTest {
    @get:Rule
    val compose = createComposeRule()
    private val context: Context = ApplicationProvider.getApplicationContext()

    /**
     * Idles the main looper on every poll because the view model's results reach the UI through
     * posted work; the wait gives up after 30 seconds.
     */
    private fun awaitText(text: String) = compose.waitUntil(30_000) {
        shadowOf(Looper.getMainLooper()).idle()
        compose.onAllNodes(androidx.compose.ui.test.hasText(text)).fetchSemanticsNodes().isNotEmpty()
    }

    @Test
    fun rankingListThatFailsToLoadOffersRetryThenShowsTheRankingAndOpensAnItem() {
        // TMDB unreachable until the retry.
        var tmdbDown = true
        // Called only for its side effects; its returned service is not used here.
        Metadata.tmdb()
        // Each request throws ConnectException while tmdbDown is true, so the first load fails as
        // if TMDB were offline.
        val tmdb = Retrofit.Builder().baseUrl(JellyfinApp.TMDB_BASE_URL).addConverterFactory(GsonConverterFactory.create())
            .client(OkHttpClient.Builder().addInterceptor { chain ->
                if (tmdbDown) throw ConnectException("TMDB unreachable") else chain.proceed(chain.request())
            }.build())
            .build().create(TmdbService::class.java)
        val viewModel = RankingListViewModel(
            GetRankingSectionsUseCase(tmdb, context),
            RankingCacheStore(context),
            SavedStateHandle(mapOf("endpoint" to "movie_top_rated")),
        )
        val clicked = mutableListOf<RankingItem>()
        var backs = 0
        compose.setContent {
            GarretecTheme(darkTheme = true) {
                RankingScreen(onBack = { backs++ }, onItemClick = { clicked += it }, viewModel = viewModel)
            }
        }
        // The failure text must appear before the retry, which shows that the ConnectException
        // reached the screen as a load failure.
        awaitText(context.getString(com.garretec.mobile.R.string.ranking_load_failed))
        // The flag is cleared before the click, so the reload that the retry triggers goes
        // through.
        tmdbDown = false
        compose.onNodeWithText(context.getString(com.garretec.mobile.R.string.diagnostic_log_retry)).performClick()
        awaitText("Ocean Deep")
        compose.onNodeWithText(context.getString(com.garretec.mobile.R.string.ranking_movie_top_rated)).assertExists()
        compose.onNodeWithText("Ocean Deep").performClick()
        // The click hands the tapped RankingItem to onItemClick exactly once.
        assertEquals(listOf("Ocean Deep"), clicked.map { it.title })
    }

    @Test
    fun mdbListDetailShowsTheListWithItsTitles() = runBlocking<Unit> {
        val hydrator = MdbListPosterHydrator(Metadata.tmdb())
        Stubs.use("garretec")
        val api = Metadata.service(Stubs.url("garretec"), MdbListGarretecApi::class.java)
        val cache = MdbListCacheStore(context)
        // The first summary's id is what the detail view model needs; invoking the use case also
        // fills the MdbListCacheStore that the detail use case shares.
        val listId = GetMdbListSummariesUseCase(api, cache, hydrator)().first().id
        val viewModel = MdbListDetailViewModel(GetMdbListDetailUseCase(api, cache, hydrator), SavedStateHandle(mapOf("listId" to listId)))
        val clicked = mutableListOf<MdbListDetailItemUiModel>()
        compose.setContent {
            GarretecTheme(darkTheme = true) {
                MdbListDetailScreen(onBack = {}, onItemClick = { clicked += it }, viewModel = viewModel)
            }
        }
        awaitText("The Show")
        compose.onNodeWithText("Mind Benders").assertExists()
        compose.onNodeWithText("The Movie").assertExists()
        compose.onNodeWithText("The Show").performClick()
        // Only one click is made, so the list holds exactly the tapped item.
        assertEquals(listOf("The Show"), clicked.map { it.title })
    }
}
