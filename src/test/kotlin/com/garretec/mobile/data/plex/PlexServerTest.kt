/*
 * Covers the Plex client against the plex.tv and server endpoints that Stubs selects: PIN sign-in,
 * server discovery and connection choice, manual server checks, library browsing and timeline
 * reports. PlexServer performs discovery with a fixed client identifier, while PlexApi calls go
 * through an OkHttp client that adds the X-Plex-Token header to every request; the token is chosen
 * per call, so a wrong one can be tried. Stubs.use("plextv") runs in init, before any test body.
 */
package com.garretec.mobile.data.plex

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.Stubs

@RunWith(RobolectricTestRunner::class)
class PlexServerTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val http = OkHttpClient()
    /**
     * Trailing slashes are stripped so serverUrl compares equal to connection.uri and to the URLs
     * getPartUrl builds.
     */
    private val serverUrl = Stubs.url("plex").trimEnd('/')
    private val discovery = PlexServer(PlexDeviceInfo(clientIdentifier = "test-client"), http)

    init {
        // JUnit creates a new instance for every test, so this runs before each test body.
        Stubs.use("plextv")
    }

    /** The client PlexApi gets in the app carries the source's token (PlexHeaderInterceptor). */
    private fun api(token: String = TOKEN) = PlexApi(serverUrl, "plex-1", http.newBuilder()
        .addInterceptor { chain -> chain.proceed(chain.request().newBuilder().header("X-Plex-Token", token).build()) }
        .build())

    @Test
    fun pinSignInFindsAndProbesTheServer() = runBlocking {
        val auth = PlexAuthRepository(context, http)
        val (pin, error) = auth.createPin()
        assertNull(error)
        assertTrue(auth.buildAuthUrl(pin!!.code).contains("code=${pin.code}"))

        val signedIn = auth.pollForAuth(pin) as PlexAuthResult.Success
        val account = auth.validateToken(signedIn.authToken) as PlexAuthResult.Success
        assertEquals("plexdemo", account.username)

        val (servers, discoverError) = discovery.discoverServers(signedIn.authToken)
        assertNull(discoverError)
        // selectBestConnection runs its work in the given scope; coroutineScope waits for it, and
        // the chosen connection must be serverUrl itself.
        val server = coroutineScope { discovery.selectBestConnection(this, servers!!.single(), signedIn.authToken) }!!
        assertEquals(serverUrl, server.connection.uri)
        assertEquals("plex-stub-machine-0001", server.machineIdentifier)
    }

    @Test
    fun manualServerIsCheckedWithTheToken() = runBlocking {
        val (info, error) = discovery.validateManualServer(serverUrl, TOKEN)
        assertNull(error)
        assertEquals("plex-stub-machine-0001", info!!.machineIdentifier)

        // A wrong token yields no server info and a message containing the 401 status.
        val (refused, message) = discovery.validateManualServer(serverUrl, "wrong")
        assertNull(refused)
        assertTrue(message!!.contains("401"))
        // The account check with a bad token maps to InvalidPin.
        assertEquals(PlexAuthResult.Failed(PlexAuthError.InvalidPin), PlexAuthRepository(context, http).validateToken("wrong"))
    }

    @Test
    fun browsesSectionsItemsAndChildren() = runBlocking {
        val api = api()
        assertEquals(listOf("Films", "TV Shows"), api.getLibrarySections().getOrThrow().map { it.title })

        // Paging with size 3 over 4 items: start 0 returns three, start 3 returns the last one,
        // and totalSize reports 4 on the first page.
        val first = api.getLibraryItems("1", start = 0, size = 3).getOrThrow()
        val rest = api.getLibraryItems("1", start = 3, size = 3).getOrThrow()
        assertEquals(4, first.totalSize)
        assertEquals(listOf("Coco", "Arrival", "Dune", "Blade Runner"), (first.items + rest.items).map { it.title })

        assertEquals(listOf("Season 1", "Season 2"), api.getChildren("201").getOrThrow().map { it.title })
        assertEquals(3, api.getAllLeaves("201").getOrThrow().size)
        val movie = api.getMetadata("101").getOrThrow()!!
        assertEquals("tmdb://329865", movie.guid!!.single().id)
        // getPartUrl joins the part key onto serverUrl.
        assertEquals("$serverUrl/library/parts/101/file.ts", api.getPartUrl(movie.media!!.single().part!!.single().key!!))
        assertTrue(api(token = "wrong").getLibrarySections().isFailure)
    }

    @Test
    fun timelineReportsThePosition() = runBlocking {
        val api = api()
        // Reports a paused position of 42_000 out of 60_000; the item's viewOffset then reads
        // 42_000.
        assertTrue(api.sendTimelineUpdate("102", 42_000, "paused", 60_000, "7").isSuccess)
        assertEquals(42_000L, api.getMetadata("102").getOrThrow()!!.viewOffset)
        // An unknown item id gives a failed Result rather than an exception.
        assertTrue(api.sendTimelineUpdate("999", 1, "playing", null).isFailure)
    }

    private companion object {
        /**
         * The token the server accepts; other values such as "wrong" are rejected.
         */
        const val TOKEN = "plex-stub-token"
    }
}
