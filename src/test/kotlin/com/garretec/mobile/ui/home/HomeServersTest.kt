/*
 * Launches the whole app through StartedApp, with Emby and Plex sources stored in a fresh database
 * and the chosen stub sets active, and walks the home screen's server rows. app and servers are
 * lazy, so they are built on first use inside a test, after the compose rule exists. Each test
 * selects its stubs, adds its sources and stores consent before launch, and closes the launched
 * scenario with use. One test opens View all on a Plex section and on an Emby library, one opens a
 * Plex series and plays an episode, and one changes the server's resume list behind the app's back
 * and then pulls to refresh.
 */
package com.garretec.mobile.ui.home

import android.app.Application
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeDown
import com.garretec.mobile.R
import com.garretec.mobile.data.emby.EmbyPlaybackEvent
import com.garretec.mobile.data.emby.EmbyPlaybackReportBody
import com.garretec.mobile.domain.emby.removeFromServerResume
import com.garretec.mobile.ui.player.PlayerIntents
import com.garretec.tv.data.database.restartDatabase
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.ServerSources
import testing.StartedApp
import testing.Stubs

/** Home's media-server rows from the start: a row's "View all", a Plex series' page, pull to refresh. */
@RunWith(RobolectricTestRunner::class)
class HomeServersTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val app by lazy { StartedApp(compose) }
    private val servers by lazy { ServerSources(app.context, restartDatabase(app.context)) }

    /** Clicks the "View all" header of the home row titled [row]. */
    private fun StartedApp.viewAll(row: String) {
        // The header must match both the row title and the View all content description, so a
        // plain card with the same title isn't picked up.
        val header = hasText(row) and hasContentDescription(text(R.string.view_all))
        // Scrolls the first scrollable container until the header is composed. performScrollToNode
        // throws while the row isn't there yet, and runCatching turns that into another poll
        // instead of a failure.
        await("the '$row' row") { runCatching { compose.onAllNodes(hasScrollToNodeAction()).onFirst().performScrollToNode(header) }.isSuccess }
        compose.onNode(header).performSemanticsAction(SemanticsActions.OnClick)
    }

    @Test
    fun aPlexSectionsAndAnEmbyLibrarysViewAllListItsItems(): Unit = with(app) {
        // Both stub sets are selected before the sources are added and the app is launched.
        Stubs.use("emby", "plex")
        servers.addEmby()
        servers.addPlex()
        storeConsent()
        launch().use { scenario ->
            viewAll("Films")
            // The home tab label disappearing shows that the list screen has replaced home.
            // Arrival and Dune are items of the Plex Films section.
            await("the Plex section's items") { !shows(text(R.string.tab_home)) && shows("Arrival") && shows("Dune") }
            back(scenario)
            // After going back, the Shows row is the Emby library's.
            viewAll("Shows")
            await("the Emby library's items") { !shows(text(R.string.tab_home)) && shows("Dark Hollow") }
        }
    }

    @Test
    fun aPlexSeriesShowsItsSeasonsAndEpisodesAndAnEpisodePlays(): Unit = with(app) {
        Stubs.use("plex")
        servers.addPlex()
        storeConsent()
        launch().use {
            awaitRow("Dark Hollow")
            click("Dark Hollow")
            awaitRow("Pilot")
            awaitRow("The Well")
            // Season 2's tab shows its episode; season 1's tab its two again.
            val season = { number: String, count: String -> click(context.getString(R.string.season_tab_collected_count, number, count)) }
            season("2", "1")
            awaitRow("Return")
            season("1", "2")
            awaitRow("Pilot")
            // The test switches back to season 2 so that its episode, Return, can be clicked.
            season("2", "1")
            click("Return")
            var started: android.content.Intent? = null
            // Starting playback is observed as the next activity Robolectric records as started.
            // nextStartedActivity removes the intent from that queue, so it is kept inside the
            // poll.
            await("the player started") { shadowOf(context as Application).nextStartedActivity?.also { started = it } != null }
            assertEquals("plex://plex1/metadata/223", started!!.getStringExtra(PlayerIntents.EXTRA_MEDIA_ID))
        }
    }

    @Test
    fun pullingHomeDownBringsAnItemResumedOnTheServerMeanwhileIntoContinueWatching(): Unit = with(app) {
        Stubs.use("emby")
        val emby = servers.addEmby()
        // A separate client authenticated with the emby1 source's stored password changes the
        // server's state without the app's involvement.
        val client = servers.embyClients(emby.baseUrl, servers.credentials.getPassword("emby1")!!, "emby1")
        storeConsent()
        try {
            launch().use {
                // The server's rows are in, with the first resume sync; nothing to continue yet.
                awaitRow("Shows")
                // The one-second wait lets the first resume sync finish before the server is
                // changed.
                val settled = System.currentTimeMillis() + 1_000
                await("the first sync") { System.currentTimeMillis() > settled }
                // Coco is stopped at 10 minutes on another device; the screen doesn't know yet.
                runBlocking {
                    // Reporting m3 as stopped with a nonzero position puts it on the server's
                    // resume list.
                    client.reportPlaybackEvent(EmbyPlaybackEvent.STOPPED, EmbyPlaybackReportBody(ItemId = "m3", PlaySessionId = "tv", PositionTicks = 6_000_000_000))
                }
                val later = System.currentTimeMillis() + 2_000
                await("a while") { System.currentTimeMillis() > later }
                // Two seconds on, the row is still missing, so the screen hasn't picked up the
                // change on its own during that time.
                assertTrue(!shows(text(R.string.continue_watching)))
                val list = compose.onAllNodes(hasScrollToIndexAction()).onFirst()
                // The list is scrolled to index 0 so that the downward swipe reaches the refresh
                // gesture rather than scrolling the list.
                list.performScrollToIndex(0)
                list.performTouchInput { swipeDown() }
                awaitRow(text(R.string.continue_watching))
                awaitRow("Coco")
            }
        } finally {
            runBlocking { removeFromServerResume(client, "u1", "m3") } // the stand-in's resume list is shared with other tests
        }
    }
}
