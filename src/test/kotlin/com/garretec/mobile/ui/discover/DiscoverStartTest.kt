/*
 * End-to-end tests that launch the whole app through testing.StartedApp, with consent, stubbed
 * hosts and keys set before launch() runs. The first test pages the trailer feed, opens a trailer
 * in TrailerPlayerActivity and drives that screen's WebView bridge by reflection. The second scans
 * two files, searches the library, then points the AI provider at the chat stub and searches
 * again. Because each test runs with(app), calls such as click, await, awaitText, shows and back
 * resolve to the app helper, while compose is the rule the helper was given.
 */
package com.garretec.mobile.ui.discover

import android.app.Application
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.garretec.mobile.R
import com.garretec.mobile.domain.discover.TrailerFeedRepository
import com.garretec.mobile.ui.detail.DetailProgram
import com.garretec.mobile.ui.player.TrailerPlayerActivity
import com.garretec.tv.util.ProviderKeys
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.Metadata
import testing.Stubs

/** Discover from the start: the trailer feed and its trailer screen, search over the library and by AI. */
@RunWith(RobolectricTestRunner::class)
class DiscoverStartTest {
    /**
     * The rule is empty because launch() supplies the activity and its content.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * The helper is lazy, so it is built on its first use inside a test.
     */
    private val app by lazy { testing.StartedApp(compose) }

    /**
     * A depth-first walk of the view tree that lists every WebView, parents before their children.
     */
    private fun webViews(view: View): List<WebView> = when (view) {
        is WebView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { webViews(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun theTrailersTabPagesTheFeedAndATrailerPlaysInTheTrailerScreen(): Unit = with(app) {
        // Consent and the stubs are set up before launch(), because the app reads them as it
        // starts.
        storeConsent()
        Metadata.tmdb()
        Stubs.use("youtube")
        launch().use {
            awaitText(text(R.string.genre_category_title))
            compose.onNodeWithText(text(R.string.tab_discover)).performClick()
            click(text(R.string.trailers_section))
            // fetchSemanticsNodes(false) returns an empty list instead of failing while no compose
            // root exists yet.
            await("the hot trailers") { compose.onAllNodes(hasContentDescription(context.getString(R.string.trailer_feed_play, "The Movie"))).fetchSemanticsNodes(false).isNotEmpty() }
            // Recent: the upcoming releases; the grid asks for the next page once its last card shows.
            compose.onAllNodes(hasContentDescription("Sort")).onFirst().performClick()
            click(text(R.string.trailer_sort_recent))
            awaitText("Next Wave")
            // This takes the repository instance from Koin's global context, so its state can be
            // checked directly.
            val feed = GlobalContext.get().get<TrailerFeedRepository>()
            // The feed is done once hasMore and loadingMore are both false.
            await("the second page") { !feed.state.value.hasMore && !feed.state.value.loadingMore }
            // The five titles of the two pages, in the order the feed holds them.
            assertEquals(listOf("Next Wave", "Future Shock", "Mountain Tea", "Ocean Deep", "The Movie"), feed.state.value.items.map { it.title })
            compose.onAllNodes(hasContentDescription(context.getString(R.string.trailer_feed_play, "Next Wave"))).onFirst().performClick()

            // The trailer screen (the host's part: the activity the feed started).
            val started = shadowOf(ApplicationProvider.getApplicationContext<Application>()).nextStartedActivity
            // Only the class of the started activity is checked here; the intent itself is
            // relaunched below.
            assertEquals(TrailerPlayerActivity::class.java.name, started.component?.className)
            ActivityScenario.launch<TrailerPlayerActivity>(started).use { player ->
                awaitText(context.getString(R.string.trailer_page_count, 1, 5))
                awaitText(text(R.string.trailer_next_hint))
                awaitText("Future Shock")
                awaitText(text(R.string.trailer_loading))
                var web: WebView? = null
                // onActivity runs the lambda on the main thread, and the WebView is searched for
                // on each poll until it is attached.
                await("the web player") { player.onActivity { web = webViews(it.window.decorView).firstOrNull() }; web != null }
                // lastLoadDataWithBaseURL holds the HTML the screen passed to loadDataWithBaseURL.
                val page = shadowOf(web).lastLoadDataWithBaseURL
                // The page must name the video and load the iframe API from the youtube stub's
                // URL; the page's HTML is the failure message.
                assertTrue(page.data, "videoId:'NextWaveT06'" in page.data && "${Stubs.url("youtube")}iframe_api" in page.data)
                // The embed reports ready, playing and its progress: the page's slider follows it.
                val bridge = shadowOf(web).getJavascriptInterface("AndroidBridge")
                // call looks up a public method by name and parameter types and invokes it;
                // Double::class.java is the primitive double.
                val call = { name: String, types: Array<Class<*>>, args: Array<Any> ->
                    bridge.javaClass.getMethod(name, *types).apply { isAccessible = true }.invoke(bridge, *args)
                }
                player.onActivity {
                    call("onPlayerReady", arrayOf(String::class.java), arrayOf("NextWaveT06"))
                    call("onPlayerStateChange", arrayOf(String::class.java), arrayOf("1"))
                    // Progress of 30 of 120 seconds, which is shown as "0:30" and "2:00".
                    call("onProgress", arrayOf(Double::class.java, Double::class.java), arrayOf(30.0, 120.0))
                }
                awaitText("0:30")
                awaitText("2:00")
                assertTrue(!shows(text(R.string.trailer_load_failed)))
            }
        }
    }

    @Test
    fun searchFindsLibraryTitlesAndWithAiConfiguredAiResults(): Unit = with(app) {
        storeConsent()
        // Two scraped movies on a WebDAV source; the AI provider points at the chat stand-in.
        val program = DetailProgram(context)
        // Two files on the WebDAV source, scanned and scraped before launch.
        program.scan("/dav/The.Movie.2010.1080p.mkv", "/dav/Old.Classic.1999.mkv")
        Stubs.use("aichat")
        // This system property sends the siliconflow provider's requests to the aichat stub.
        System.setProperty("garretec.host.siliconflow", Stubs.url("aichat"))
        // Keys for TMDB and for the AI provider, so both sources count as configured.
        ProviderKeys.updateKeys(linkedMapOf("tmdb" to listOf("test-key"), "siliconflow" to listOf("sf-test")))
        launch().use { scenario ->
            awaitText(text(R.string.tab_discover))
            compose.onNodeWithText(text(R.string.tab_discover)).performClick()
            // The rankings, then the MDBList lists that load after them (each load sets the page's phase).
            awaitText(text(R.string.ranking_view_all))
            click(text(R.string.discover_mdblist_source))
            awaitText("Mind Benders")
            click(text(R.string.discover_local_source))
            // Its default content is the recent well-rated titles: none among these two.
            awaitText(text(R.string.discover_no_recommendations))
            assertTrue(!shows(text(R.string.discover_add_source_hint)))
            // A title search on the library tab lists its match, which opens the title's page.
            compose.onAllNodes(hasContentDescription(text(R.string.discover_search))).onFirst().performClick()
            await("the search field") { compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes(false).isNotEmpty() }
            compose.onAllNodes(hasSetTextAction()).onFirst().performTextInput("classic")
            // "The Movie" must be absent, so the results are filtered by the query and not the
            // whole library.
            await("the search results") { shows(text(R.string.discover_search_results)) && shows("Old Classic") && !shows("The Movie") }
            click("Old Classic")
            awaitRow("A story from the last century.")
            // Back from the title page, which leaves the search results showing.
            back(scenario)
            awaitText(text(R.string.discover_search_results))
            // AI: the category chip, then a request in words, sent from the keyboard.
            click(text(R.string.btn_cancel))
            click(text(R.string.discover_search_category_ai))
            compose.onAllNodes(hasContentDescription(text(R.string.discover_search))).onFirst().performClick()
            await("the search field") { compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes(false).isNotEmpty() }
            compose.onAllNodes(hasSetTextAction()).onFirst().performTextInput("high-rated sci-fi movies")
            // The IME action submits the query, just as the keyboard's send key would.
            compose.onAllNodes(hasSetTextAction()).onFirst().performImeAction()
            // Here the AI stub's answer decides the results: "The Movie" is shown and "Old
            // Classic" is not.
            await("the AI results") { shows(text(R.string.discover_search_results)) && shows("The Movie") && !shows("Old Classic") }
        }
    }
}
