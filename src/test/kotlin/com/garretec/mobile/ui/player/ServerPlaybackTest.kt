package com.garretec.mobile.ui.player

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.garretec.mobile.data.emby.EmbyMediaIdParser
import com.garretec.mobile.data.emby.EmbyPlaybackReporter
import com.garretec.mobile.domain.emby.removeFromServerResume
import com.garretec.tv.data.cloud.CloudDriveType
import com.garretec.tv.data.cloud.CloudDriveUri
import com.garretec.tv.data.database.entity.MediaSourceEntity
import com.garretec.tv.data.database.entity.SourceType
import com.garretec.tv.data.database.restartDatabase
import com.garretec.tv.data.network.pan123.dto.Pan123Credentials
import com.google.gson.Gson
import java.time.Duration
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.FreeAccount
import testing.ServerSources
import testing.Stubs

/** Playback from the servers and a cloud drive: Emby, Plex and 123pan items play to the end, reporting back. */
@RunWith(RobolectricTestRunner::class)
class ServerPlaybackTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val database = restartDatabase(context)
    private val graph = PlayerGraph(context, database)
    private val servers = ServerSources(context, database)

    private fun pumpUntil(done: () -> Boolean) {
        val looper = shadowOf(Looper.getMainLooper())
        val deadline = System.currentTimeMillis() + 30_000
        while (!done() && System.currentTimeMillis() < deadline) {
            Thread.sleep(10)
            looper.idleFor(Duration.ofMillis(10))
        }
        assertTrue("timed out", done())
    }

    private lateinit var vm: PlayerViewModel // the last playToEnd's

    // Plays [mediaId] from its start to the end; the states the player went through.
    private fun playToEnd(mediaId: String, sourceType: String, sourceId: String): List<PlaybackState2> {
        vm = graph.viewModel(mapOf("extra_media_id" to mediaId, "extra_source_type" to sourceType, "extra_source_id" to sourceId))
        vm.attach(context)
        val seen = mutableListOf<PlaybackState2>()
        pumpUntil {
            vm.playbackState.value.let { if (seen.lastOrNull() != it) seen += it }
            PlaybackState2.Playing in seen && vm.playbackState.value == PlaybackState2.Completed || vm.playbackState.value is PlaybackState2.Error
        }
        return seen
    }

    @Test
    fun embyItemFallsBackToTheServerStreamAndItsPositionIsReported() {
        servers.addEmby("emby1")
        val seen = playToEnd(EmbyMediaIdParser.build("emby1", "e2"), "EMBY", "emby1")
        assertEquals(PlaybackState2.Completed, seen.last())
        // Its direct-stream route is gone (404): playback fell back to the server's stream.
        val played = vm.player.value!!.currentMediaItem!!.localConfiguration!!.uri.path!!
        assertTrue(played, played.endsWith("/Videos/e2/stream"))
        // The stop report (/Sessions/Playing/Stopped) leaves the end position on the server.
        val client = servers.embyClients(Stubs.url("emby").trimEnd('/'), graph.credentials.getPassword("emby1")!!, "emby1")
        pumpUntil { (runBlocking { EmbyPlaybackReporter.serverResumeMs(client.getItemUserData("u1", "e2")) } ?: 0) >= 2_000 }
        runBlocking { removeFromServerResume(client, "u1", "e2") } // the stand-in's resume list is shared with other tests
    }

    @Test
    fun plexItemPlaysAndItsTimelineIsReported() {
        servers.addPlex("plex1")
        val seen = playToEnd("plex://plex1/101", "PLEX", "plex1")
        assertEquals(PlaybackState2.Completed, seen.last())
        val api = servers.plexClients(Stubs.url("plex").trimEnd('/'), "plex1")
        pumpUntil { (runBlocking { api.getMetadata("101").getOrNull()?.viewOffset } ?: 0) >= 2_000 }
    }

    @Test
    fun pan123FilePlaysAndItsDeadLinkIsRefreshedOnce() {
        FreeAccount(context)
        // 123pan bound as the Files tab binds it.
        val session = runBlocking { graph.pan123.createOAuthSession() }.getOrThrow()
        OkHttpClient().newCall(Request.Builder().url(session.authorizeUrl).build()).execute().close()
        val binding = runBlocking { graph.pan123.pollOAuthStatus(session.state) }.getOrThrow().binding!!
        runBlocking {
            graph.sources.saveMediaSource(
                MediaSourceEntity("p123", "123", SourceType.PAN123, "", "/", Gson().toJson(Pan123Credentials("p123", binding.bindingId))),
            )
        }
        val id = CloudDriveUri.build(CloudDriveType.PAN123, "101", "p123", "Big.Buck.Bunny.2008.1080p.mkv").toString()
        assertEquals(PlaybackState2.Completed, playToEnd(id, "PAN123", "p123").last())
        // The link dies upstream while the backend (and the resolver) still hand it out: one refresh, and it plays.
        Thread.sleep(3_500)
        val seen = playToEnd(id, "PAN123", "p123")
        assertEquals(PlaybackState2.Completed, seen.last())
        assertTrue(seen.toString(), seen.none { it is PlaybackState2.Error })
    }
}
