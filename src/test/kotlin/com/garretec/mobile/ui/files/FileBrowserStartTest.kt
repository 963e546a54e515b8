/*
 * End-to-end tests that start the whole app through StartedApp, open the Files tab and browse
 * WebDAV, SMB, Emby and Plex sources with the real screens. Sources are written into a fresh
 * database before launch. Tapping a file or Play makes the app start the player activity;
 * playStarted picks that intent up from Robolectric, launches it and waits on the player view
 * model's state. For media-server items the test then polls the stub's record of received reports,
 * counting only entries that arrived after the play began.
 */
package com.garretec.mobile.ui.files

import android.app.Application
import android.content.Intent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performSemanticsAction
import androidx.test.core.app.ActivityScenario
import com.garretec.mobile.R
import com.garretec.mobile.domain.emby.removeFromServerResume
import com.garretec.mobile.ui.player.MobileVideoPlayerActivity
import com.garretec.mobile.ui.player.PlaybackState2
import com.garretec.mobile.ui.player.PlayerViewModel
import com.garretec.tv.data.database.entity.MediaSourceEntity
import com.garretec.tv.data.database.entity.SourceType
import com.garretec.tv.data.database.restartDatabase
import java.io.File
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.FakeAndroidKeyStore
import testing.LocalHosts
import testing.ServerSources
import testing.StartedApp
import testing.Stubs
import testing.silentWav

/**
 * From the Files tab, a WebDAV, an SMB, an Emby and a Plex source are browsed; a WebDAV and an SMB file play to the end.
 * An Emby film and a Plex episode left midway report the stop to their server.
 */
@RunWith(RobolectricTestRunner::class)
class FileBrowserStartTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Lazy, so StartedApp is created on first use inside a test body, while the compose rule is
     * already running.
     */
    private val app by lazy { StartedApp(compose) }

    /** Plays the player intent the browser started to the end, or leaves it (closed) once past [leaveAtMs]. */
    private fun StartedApp.playStarted(mediaId: String, sourceType: String, leaveAtMs: Long? = null) {
        var started: Intent? = null
        // Robolectric records the activities the app starts; the wait ends when the next one
        // appears, and its intent is kept.
        await("the player started") { shadowOf(context as Application).nextStartedActivity?.also { started = it } != null }
        assertEquals(MobileVideoPlayerActivity::class.java.name, started!!.component?.className)
        // The recorded intent is launched for real, and use closes the scenario afterwards, which
        // is what leaving the player amounts to in the leaveAtMs case.
        ActivityScenario.launch<MobileVideoPlayerActivity>(started).use { player ->
            var vm: PlayerViewModel? = null
            player.onActivity { vm = it.getViewModel<PlayerViewModel>() }
            await("$mediaId playing to the end or past $leaveAtMs ms") {
                // Ends on completion or error, or, when leaveAtMs is set, once Playing has reached
                // that position: with leaveAtMs 1000, a position of 1020 ms while playing ends the
                // wait.
                vm!!.playbackState.value.let { it == PlaybackState2.Completed || it is PlaybackState2.Error } ||
                    leaveAtMs != null && vm!!.playbackState.value == PlaybackState2.Playing && vm!!.currentPositionMs() >= leaveAtMs
            }
            // Only a full play must end in Completed, so an Error fails here; a player that was
            // left is not checked for state.
            if (leaveAtMs == null) assertEquals(PlaybackState2.Completed, vm!!.playbackState.value)
            // The player must have opened the expected item from the expected kind of source.
            assertEquals(listOf(mediaId, sourceType), listOf(vm!!.media?.mediaId, vm!!.media?.sourceType))
        }
    }

    /** Past the point a player is left at, before the end of the stand-ins' three-second streams. */
    private val midway = 1_000L until 3_000L

    /** What the stand-in [host] received, as it lists it at [path]. */
    private fun received(host: String, path: String): List<JSONObject> =
        JSONArray(OkHttpClient().newCall(Request.Builder().url(Stubs.url(host) + path).build()).execute().use { it.body!!.string() })
            .let { all -> (0 until all.length()).map(all::getJSONObject) }

    /** Presses the detail page's Play once it is enabled. */
    private fun StartedApp.pressPlay() {
        // Matches only an enabled node with the Play label, so a button still disabled while the
        // page loads is never pressed.
        val play = hasText(text(R.string.lbl_play)) and isEnabled()
        await("the Play button") { compose.onAllNodes(play).fetchSemanticsNodes(false).isNotEmpty() }
        // The click goes through the first match's semantics action rather than a touch gesture.
        compose.onAllNodes(play).onFirst().performSemanticsAction(SemanticsActions.OnClick)
    }

    @Test
    fun webDavSmbAndEmbySourcesAreBrowsedAndTheirFilesPlayToTheEnd(): Unit = with(app) {
        storeConsent()
        FakeAndroidKeyStore.install()
        val database = restartDatabase(context)
        // A second of silence as a clip in a folder with a space, on both shares.
        silentWav(File(LocalHosts.mediaDir, "Home Clips/Clip.One.avi").apply { parentFile!!.mkdirs() }, 8000, 1, 16, 16000)
        val servers = ServerSources(context, database)
        val login = JSONObject().put("username", LocalHosts.user).put("password", LocalHosts.USER_PASSWORD).toString()
        runBlocking {
            servers.sources.saveMediaSource(MediaSourceEntity("dav", "NAS", SourceType.WEBDAV, LocalHosts.webDavUrl, "/dav", login))
            // The SMB source gets its credentials in a separate call, under the same id it was
            // added with.
            servers.sources.addNetworkSource("smb", "Share", "127.0.0.1", LocalHosts.smbPort, LocalHosts.SMB_SHARE)
            servers.credentials.saveSmbCredentials("smb", LocalHosts.user, LocalHosts.USER_PASSWORD)
        }
        Stubs.use("emby")
        val emby = servers.addEmby()
        launch().use { scenario ->
            val files = text(R.string.files_title)
            click(text(R.string.tab_files))
            // Each share: its folder, the clip in it, which plays; Back twice returns to the tab.
            for ((name, mediaId, type) in listOf(
                Triple("NAS", "Home Clips/Clip.One.avi", "WEBDAV"),
                Triple("Share", "smb://127.0.0.1:${LocalHosts.smbPort}/media/Home Clips/Clip.One.avi?sourceId=smb", "SMB"),
            )) {
                click(name)
                // The files title must be gone, so the listing shown belongs to the source and not
                // to the tab.
                await("$name's folders") { !shows(files) && shows("Movies") && shows("notes.txt") }
                click("Home Clips")
                awaitText("Clip.One.avi")
                click("Clip.One.avi")
                playStarted(mediaId, type)
                back(scenario)
                awaitText("Movies")
                back(scenario)
                awaitText(files)
            }
            // The Emby server: its libraries, then a library's items.
            click("Stub")
            await("the server's libraries") { shows("Movies") && shows("Shows") && !shows(files) }
            click("Movies")
            // Arrival, played from its page and left midway: the server receives the stop with that position.
            val sent = received("emby", "Sessions/Playing").size
            click("Arrival")
            pressPlay()
            try {
                playStarted("emby://emby1/m1", "EMBY", leaveAtMs = midway.first)
                await("the stop report") {
                    received("emby", "Sessions/Playing").drop(sent)
                        .any { it.getString("Event") == "stopped" && it.getLong("PositionTicks") / 10_000 in midway }
                }
            } finally {
                // Runs whether or not the report arrived, so the item is taken off user u1's
                // resume list on the server either way.
                val client = servers.embyClients(emby.baseUrl, servers.credentials.getPassword("emby1")!!, "emby1")
                runBlocking { removeFromServerResume(client, "u1", "m1") } // the stand-in's resume list is shared with other tests
            }
            // The first Back leaves the detail page for the library's items, and the second
            // returns to the server's libraries, where Shows is tapped.
            back(scenario)
            awaitText("Arrival")
            back(scenario)
            click("Shows")
            awaitText("Dark Hollow")
        }
    }

    @Test
    fun aPlexSourceIsWalkedFromItsSectionsToAnEpisodeThatPlaysAndIsLeftMidway(): Unit = with(app) {
        storeConsent()
        FakeAndroidKeyStore.install()
        Stubs.use("plex")
        ServerSources(context, restartDatabase(context)).addPlex()
        launch().use {
            click(text(R.string.tab_files))
            click("Plex")
            await("the server's sections") { shows("Films") && shows("TV Shows") && !shows(text(R.string.files_title)) }
            // A section lists its items; a show walks into its seasons, a season into its episodes.
            click("TV Shows")
            awaitText("Dark Hollow")
            click("Dark Hollow")
            awaitText("Season 1")
            click("Season 1")
            awaitText("Pilot")
            // An episode opens its detail page (plex://plex1/metadata/221), ready to play.
            click("Pilot")
            // It plays and is left midway: the server receives the stopped timeline with that position.
            val sent = received("plex", ":/timeline/received").size
            pressPlay()
            playStarted("plex://plex1/metadata/221", "PLEX", leaveAtMs = midway.first)
            await("the stopped timeline") {
                received("plex", ":/timeline/received").drop(sent)
                    .any { it.getString("state") == "stopped" && it.getLong("time") in midway }
            }
        }
    }
}
