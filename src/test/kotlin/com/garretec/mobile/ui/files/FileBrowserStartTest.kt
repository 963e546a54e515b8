package com.garretec.mobile.ui.files

import android.app.Application
import android.content.Intent
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import com.garretec.mobile.R
import com.garretec.mobile.ui.player.MobileVideoPlayerActivity
import com.garretec.mobile.ui.player.PlaybackState2
import com.garretec.mobile.ui.player.PlayerViewModel
import com.garretec.tv.data.database.entity.MediaSourceEntity
import com.garretec.tv.data.database.entity.SourceType
import com.garretec.tv.data.database.restartDatabase
import java.io.File
import kotlinx.coroutines.runBlocking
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

/** Job 4 (issue 16): from the Files tab, a WebDAV, an SMB, an Emby and a Plex source are browsed; a WebDAV and an SMB file play to the end. */
@RunWith(RobolectricTestRunner::class)
class FileBrowserStartTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app by lazy { StartedApp(compose) }

    /** Plays the player intent the browser started, to the end. */
    private fun StartedApp.playStarted(mediaId: String, sourceType: String) {
        val started: Intent = shadowOf(context as Application).nextStartedActivity
        assertEquals(MobileVideoPlayerActivity::class.java.name, started.component?.className)
        ActivityScenario.launch<MobileVideoPlayerActivity>(started).use { player ->
            var vm: PlayerViewModel? = null
            player.onActivity { vm = it.getViewModel<PlayerViewModel>() }
            await("$mediaId playing to the end") {
                vm!!.playbackState.value.let { it == PlaybackState2.Completed || it is PlaybackState2.Error }
            }
            assertEquals(PlaybackState2.Completed, vm!!.playbackState.value)
            assertEquals(listOf(mediaId, sourceType), listOf(vm!!.media?.mediaId, vm!!.media?.sourceType))
        }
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
            servers.sources.addNetworkSource("smb", "Share", "127.0.0.1", LocalHosts.smbPort, LocalHosts.SMB_SHARE)
            servers.credentials.saveSmbCredentials("smb", LocalHosts.user, LocalHosts.USER_PASSWORD)
        }
        Stubs.use("emby")
        servers.addEmby()
        launch().use { scenario ->
            val files = text(R.string.files_title)
            click(text(R.string.tab_files))
            // Each share: its folder, the clip in it, which plays; Back twice returns to the tab.
            for ((name, mediaId, type) in listOf(
                Triple("NAS", "Home Clips/Clip.One.avi", "WEBDAV"),
                Triple("Share", "smb://127.0.0.1:${LocalHosts.smbPort}/media/Home Clips/Clip.One.avi?sourceId=smb", "SMB"),
            )) {
                click(name)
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
            awaitText("Arrival")
            back(scenario)
            click("Shows")
            awaitText("Dark Hollow")
        }
    }

    @Test
    fun aPlexSourceIsWalkedFromItsSectionsToAnEpisodesDetailPage(): Unit = with(app) {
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
            val play = hasText(text(R.string.lbl_play)) and isEnabled()
            await("the episode's page") { shows("Pilot") && compose.onAllNodes(play).fetchSemanticsNodes(false).isNotEmpty() }
        }
    }
}
