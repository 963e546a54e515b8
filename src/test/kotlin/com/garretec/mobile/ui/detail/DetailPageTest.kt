/*
 * Walks the detail page through the launched app against the stub servers. It covers the header
 * facts and merged ratings, the retry after an outage, the favourite toggle kept at the backend, a
 * series' episode numbering, and the hero trailer, which stays off once autoplay is disabled.
 * StartedApp launches the activity and supplies the text, click and await helpers. Each test
 * resets the database and stubs in setUp.
 */
package com.garretec.mobile.ui.detail

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import androidx.core.view.children
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.garretec.mobile.MobileStartupActivity
import com.garretec.mobile.R
import com.garretec.mobile.data.garretec.GarretecAuthApi
import com.garretec.tv.data.database.restartDatabase
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.FreeAccount
import testing.Stubs

/** The detail page from the start: header facts and ratings, retry, favourite, series, hero trailer. */
@RunWith(RobolectricTestRunner::class)
class DetailPageTest {
    /**
     * The rule is empty because the activity comes from the app's own launch, not from setContent.
     */
    @get:Rule
    val compose = createEmptyComposeRule()
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * Lazy, so the helper is built inside a test, after the rule exists.
     */
    private val app by lazy { testing.StartedApp(compose) }

    @Before
    fun setUp() {
        testing.FakeAndroidKeyStore.install() // the cloud drives' token stores
        restartDatabase(context) // this test's own library, empty
        // Starts the TMDB stub; tmdbDown below addresses it by name.
        testing.Metadata.tmdb()
        // The backend publishes the metadata keys (runtime keys) and keeps the favourites.
        Stubs.use("omdb", "simkl", "trakt", "youtube", "garretec")
        // Consent is stored before any launch, so the app opens on its tabs.
        app.storeConsent()
    }

    /**
     * Posts to the stub's test/outage endpoint to switch its failures on or off. The response is
     * closed unread.
     */
    private fun tmdbDown(down: Boolean) {
        val request = Request.Builder().url(Stubs.url("tmdb") + "test/outage")
            .post("""{"down": $down}""".toRequestBody("application/json".toMediaType())).build()
        OkHttpClient().newCall(request).execute().close()
    }

    /**
     * A value may show as text or as a content description. The false argument searches the
     * unmerged tree, where descriptions inside merged rows are still visible.
     */
    private fun described(description: String) = app.shows(description) ||
        compose.onAllNodes(hasContentDescription(description)).fetchSemanticsNodes(false).isNotEmpty()

    private fun clickDescribed(description: String) {
        app.await("'$description' to click") {
            compose.onAllNodes(hasContentDescription(description) and hasClickAction()).fetchSemanticsNodes(false).isNotEmpty()
        }
        // The semantics OnClick action is invoked directly rather than through a touch.
        compose.onNode(hasContentDescription(description) and hasClickAction()).performSemanticsAction(SemanticsActions.OnClick)
    }

    /** The Discover tab with its rankings. */
    private fun discover() = with(app) {
        compose.onNodeWithText(text(R.string.tab_discover)).performClick()
        awaitText(text(R.string.ranking_view_all))
        // Waiting for the home tab's category title to vanish keeps later lookups from matching
        // the tab that was left.
        await("the home tab gone") { !shows(text(R.string.genre_category_title)) }
    }

    @Test
    fun aMovieShowsItsYearRatingGenresAndMergedRatingsAndRetryLoadsAFailedPage(): Unit = with(app) {
        launch().use {
            awaitText(text(R.string.genre_category_title))
            discover()
            // TMDB goes down between the ranking and the title: the page fails and offers Retry.
            tmdbDown(true)
            // The finally restores TMDB even when the wait fails, so the retry and later tests
            // meet a working stub.
            try {
                click("The Movie")
                awaitText(text(R.string.retry))
            } finally {
                tmdbDown(false)
            }
            // With TMDB back, Retry must load the whole page.
            click(text(R.string.retry))
            // Year, runtime and genres under the header, then the ratings merged from TMDB, OMDb and Simkl.
            awaitText("2010")
            assertTrue(shows("Action / Science Fiction"))
            // Each source's name must be present together with its value.
            for ((source, value) in listOf("TMDB" to "7.8", "IMDb" to "8.8", "Rotten Tomatoes" to "87%", "Metacritic" to "74.0", "Simkl" to "8.5")) {
                await("the $source rating") { described(source) && shows(value) }
            }
        }
    }

    @Test
    fun aFavouriteStaysOnWhenThePageOpensAgainAndOffRemovesItAtTheBackend(): Unit = with(app) {
        val account = FreeAccount(context)
        val favorites = account.retrofit.create(GarretecAuthApi::class.java)
        // Reads the favourites as a signed-in free account, through its own client, and returns
        // only their TMDB ids.
        fun atBackend() = runBlocking { favorites.getFavorites().favorites.map { it.tmdbId } }
        launch().use { scenario ->
            awaitText(text(R.string.genre_category_title))
            discover()
            click("The Movie")
            awaitText("2010")
            clickDescribed(text(R.string.lbl_add_favorite))
            // Polls the backend until the heart's request has landed.
            await("the favourite at the backend") { 101 in atBackend() }
            back(scenario)
            awaitText(text(R.string.ranking_view_all))
            click("The Movie")
            awaitText("2010")
            // Opened again, the page knows the title is a favourite: the heart removes it.
            clickDescribed(text(R.string.lbl_remove_favorite))
            await("the favourite gone at the backend") { 101 !in atBackend() }
            await("the heart emptied") { described(text(R.string.lbl_add_favorite)) }
        }
    }

    /**
     * Depth-first search of the view tree for the first WebView, or null if there is none.
     */
    private fun View.webView(): WebView? = this as? WebView ?: (this as? ViewGroup)?.children?.firstNotNullOfOrNull { it.webView() }

    /** The trailer's page reports its YouTube player ready and playing, as the player's script does. */
    private fun trailerPlays(scenario: ActivityScenario<MobileStartupActivity>) {
        var web: WebView? = null
        app.await("the trailer's web view") { scenario.onActivity { web = it.window.decorView.webView() }; web != null }
        // The shadow exposes the object registered under the AndroidBridge name. Reflection calls
        // its callbacks with string arguments, where "1" is the playing state.
        val bridge = shadowOf(web!!).getJavascriptInterface("AndroidBridge")
        bridge.javaClass.getMethod("onPlayerReady", String::class.java).invoke(bridge, "TheShowTr01")
        bridge.javaClass.getMethod("onPlayerStateChange", String::class.java).invoke(bridge, "1")
    }

    /**
     * Checks the unmerged tree, like described.
     */
    private fun trailerShown() = compose.onAllNodes(hasTestTag("hero_trailer")).fetchSemanticsNodes(false).isNotEmpty()

    @Test
    fun aSeriesNumbersItsEpisodesAndItsTrailerPlaysOverTheBackdropUnlessAutoplayIsOff(): Unit = with(app) {
        // The device is put on Wi-Fi before launch.
        testing.onWifi(context)
        FreeAccount(context) // signed in, so the settings tab opens its pages
        launch().use { scenario ->
            awaitText(text(R.string.genre_category_title))
            discover()
            click("The Show")
            // The hero trailer over the backdrop: once its player plays, the header offers its sound.
            await("the hero trailer") { trailerShown() }
            trailerPlays(scenario)
            clickDescribed(text(R.string.detail_hero_trailer_unmute))
            await("the trailer's sound on") { described(text(R.string.detail_hero_trailer_mute)) }
            // Season 1's episodes, numbered in their season.
            awaitRow("Check In")
            assertTrue(shows(context.getString(R.string.episode_season_number, "1", "1")))
            awaitRow("Room Service")
            assertTrue(shows(context.getString(R.string.episode_season_number, "1", "2")))
            // Season 2 from its tab (none of its episodes in the library).
            click(context.getString(R.string.season_tab_collected_count, 2, 0))
            awaitRow("Full House")
            assertTrue(shows(context.getString(R.string.episode_season_number, "2", "2")))
            back(scenario)
            // Settings -> general: autoplay off, then the page again keeps its backdrop.
            awaitText(text(R.string.ranking_view_all))
            compose.onNodeWithText(text(R.string.tab_settings)).performClick()
            awaitText(text(R.string.settings_section_features))
            click(text(R.string.settings_general_title))
            // Scrolls to the hero trailer switch in general settings and clicks it once, turning
            // autoplay off.
            compose.onNodeWithText(text(R.string.settings_detail_hero_trailer)).performScrollTo().performClick()
            back(scenario)
            awaitText(text(R.string.settings_section_features))
            discover()
            click("The Show")
            awaitRow("Check In")
            // Fifty waits on a condition that already holds give the page time to start a trailer
            // before its absence is asserted.
            repeat(50) { await("the page settling") { true } }
            // Neither the trailer nor its unmute control may appear.
            assertTrue(!trailerShown() && !described(text(R.string.detail_hero_trailer_unmute)))
        }
    }
}
