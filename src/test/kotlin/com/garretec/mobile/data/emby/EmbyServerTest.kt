/*
 * Runs the Emby client end to end against the server at Stubs.url("emby"), covering sign-in,
 * library listing, paging, playback reporting and streaming. Each test signs in through signIn,
 * which authenticates and builds an EmbyApiClient from the returned token and user id, so tests
 * share only the fixed http client and server URL. The @Before hook gives the active network the
 * INTERNET capability under Robolectric, so code that checks connectivity through
 * ConnectivityManager sees the device as online. Tests that write to the server, such as progress
 * reports or played marks, then read the same items back to check what the server now holds.
 */
package com.garretec.mobile.data.emby

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.test.core.app.ApplicationProvider
import app.settings.AppSettings
import com.garretec.mobile.domain.emby.markPlayedOnServer
import com.garretec.mobile.domain.emby.removeFromServerResume
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import testing.Stubs

@RunWith(RobolectricTestRunner::class)
class EmbyServerTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val http = OkHttpClient()
    /**
     * Trailing slashes are stripped so paths appended to serverUrl have no doubled slash, and the
     * URL can be compared as it stands; a base ending "/emby/" becomes one ending "/emby".
     */
    private val serverUrl = Stubs.url("emby").trimEnd('/')

    @Before
    fun deviceIsOnline() {
        val connectivity = context.getSystemService(ConnectivityManager::class.java)!!
        // Capabilities are built through the Robolectric shadow and attached to the current active
        // network, so a capability query on that network reports INTERNET.
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
    }

    private fun signIn(): Pair<EmbyApiClient, String> = runBlocking {
        val result = EmbyApiClient.authenticate(serverUrl, "demo", "demo-pass", context, http)
        // The bare cast both asserts success and smart-casts result, so accessToken and userId can
        // be read below; a refused sign-in ends the test with a ClassCastException.
        result as EmbyAuthResult.Success
        EmbyApiClient(serverUrl, result.accessToken, "src-1", http, EmbyUserAgentProvider(AppSettings(context)), context) to result.userId
    }

    @Test
    fun addServerSignsInAndListsVideoLibraries() = runBlocking {
        // A wrong password must map to the specific InvalidCredentials error, not to a generic
        // failure.
        val refused = EmbyApiClient.authenticate(serverUrl, "demo", "wrong", context, http)
        assertEquals(EmbyAuthResult.Failed(EmbyAuthError.InvalidCredentials), refused)

        val signedIn = EmbyApiClient.authenticate(serverUrl, "demo", "demo-pass", context, http) as EmbyAuthResult.Success
        assertEquals("Stub Media Server", signedIn.serverName)
        val (client, userId) = signIn()
        val libraries = client.getUserViews(userId)
        assertEquals(listOf("Movies", "Shows"), libraries.map { it.name })
        // Every library needs an image URL built from its own id; the !! also fails the test for a
        // view that has no image at all.
        assertTrue(libraries.all { it.imageUrl!!.contains("/Items/${it.id}/Images/") })
    }

    @Test
    fun expiredTokenIsReportedAsSuch() {
        val stale = EmbyApiClient(serverUrl, "stale", "src-1", http, EmbyUserAgentProvider(AppSettings(context)), context)
        try {
            // getUserViews must throw TokenExpiredException for the rejected token; if it returns,
            // fail is reached, and any other exception escapes the catch and fails the test too.
            runBlocking { stale.getUserViews("u1") }
            fail("a stale token must not list libraries")
        } catch (expected: TokenExpiredException) {
        }
    }

    @Test
    fun browsesLibraryPageByPage() = runBlocking {
        val (client, userId) = signIn()
        val seen = mutableListOf<String>()
        var total: Int? = null
        // Uses the number of names seen so far as the start index until the reported total is
        // reached; with page size 2 and a total of 5, calls start at 0, 2 and 4, and the last page
        // holds one item.
        while (total == null || seen.size < total) {
            val (page, count) = client.getMediaItemsFast(userId, "lib-movies", seen.size, 2, "SortName", "Descending")
            assertTrue(page.size <= 2)
            seen += page.map { it.name!! }
            total = count
        }
        // Descending SortName order with both Dune entries present shows paging neither skips nor
        // repeats items at page boundaries, and items sharing a name are kept apart.
        assertEquals(listOf("Dune", "Dune", "Coco", "Blade Runner", "Arrival"), seen)

        val episodes = client.getItems(userId, "s1", recursive = true, sortBy = "SortName").filter { it.type == "Episode" }
        assertEquals(listOf("Pilot", "The Well"), episodes.map { it.name })
        // A TMDB id lookup restricted to Movie must return both movies carrying that id, m4 and
        // m5.
        assertEquals(listOf("m4", "m5"), client.findItemsByTmdbId(userId, 438631, "Movie").map { it.id })
    }

    @Test
    fun markPlayedAndRemoveFromResumeReachTheServer() = runBlocking {
        val (client, userId) = signIn()
        // One PROGRESS report is sent for m1 and one for m3 with the same non-zero position; both
        // items are then expected on the resume list.
        val body = EmbyPlaybackReportBody(ItemId = "m1", PlaySessionId = "s", PositionTicks = 1_000_000_000)
        assertTrue(client.reportPlaybackEvent(EmbyPlaybackEvent.PROGRESS, body))
        assertTrue(client.reportPlaybackEvent(EmbyPlaybackEvent.PROGRESS, body.copy(ItemId = "m3")))
        assertEquals(setOf("m1", "m3"), client.getResumeItems(userId)!!.map { it.id }.toSet())

        // After m1 is removed from resume and m3 is marked played, the resume list is empty, m3
        // reads as played, and serverResumeMs gives 0 for it.
        assertTrue(removeFromServerResume(client, userId, "m1"))
        assertTrue(markPlayedOnServer(client, userId, "m3"))
        assertEquals(emptyList<String>(), client.getResumeItems(userId)!!.map { it.id })
        assertEquals(true, client.getItemUserData(userId, "m3")!!.userData!!.played)
        assertEquals(0L, EmbyPlaybackReporter.serverResumeMs(client.getItemUserData(userId, "m3")))
        // Marking an unknown item returns false rather than throwing.
        assertFalse(client.setItemPlayed(userId, "missing", true))
    }

    @Test
    fun streamsFromTheServerAndReportsPlayback() = runBlocking {
        val (client, userId) = signIn()
        // A second authentication supplies the token that EmbyPlaybackRoutes places into the
        // stream URL.
        val token = (EmbyApiClient.authenticate(serverUrl, "demo", "demo-pass", context, http) as EmbyAuthResult.Success).accessToken
        val item = client.getItemDetail(userId, "m2")!!
        val source = selectEmbyMediaSource(item, null, "m2")
        val routes = EmbyPlaybackRoutes.build(serverUrl, "m2", source, token)
        // For m2's selected source only a SERVER_STREAM route is built, so single() below has
        // exactly one route to use.
        assertEquals(listOf("SERVER_STREAM"), routes.map { it.kind })
        http.newCall(Request.Builder().url(routes.single().url).build()).execute().use {
            assertEquals(200, it.code)
            // Reading the first byte of the body shows the route URL with its token is accepted
            // and serves content rather than an error response.
            assertEquals(0x47, it.body!!.bytes()[0].toInt())
        }

        // coroutineScope waits for every job the reporter launches in this scope, so all reports
        // have reached the server before serverResumeMs reads them.
        coroutineScope {
            val reporter = EmbyPlaybackReporter(client, "src-1", "m2", "DirectPlay", this)
            reporter.start(0)
            reporter.progress(5_000, isPaused = false)
            // The progress call after stop must not move the resume point: the check below expects
            // 9_000, the stop position, not 12_000.
            reporter.stop(9_000, "ended")
            reporter.progress(12_000, isPaused = false)
        }
        assertEquals(9_000L, EmbyPlaybackReporter.serverResumeMs(client.getItemUserData(userId, "m2")))
    }
}
