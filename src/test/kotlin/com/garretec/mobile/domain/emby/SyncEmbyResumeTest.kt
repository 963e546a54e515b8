/*
 * Checks SyncEmbyResumeUseCase, which merges a media server's resume points into the local
 * continue-watching history and sends played and cleared states back to the server. ServerSources
 * supplies the database, an Emby source, its credentials and a client factory. A stopped-playback
 * report from another session sets a resume point on the server, and a locally saved entry is
 * marked played there. The sync must then add the first entry and drop the second.
 */
package com.garretec.mobile.domain.emby

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.garretec.mobile.data.emby.EmbyPlaybackEvent
import com.garretec.mobile.data.emby.EmbyPlaybackReportBody
import com.garretec.mobile.data.playback.PlaybackHistoryRepositoryImpl
import com.garretec.tv.data.database.entity.PlaybackHistory
import com.garretec.tv.data.database.restartDatabase
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.ServerSources

@RunWith(RobolectricTestRunner::class)
class SyncEmbyResumeTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun serverResumeJoinsContinueWatchingAndItemsPlayedElsewhereLeaveIt() = runBlocking {
        // The sources, credentials and client factory all come from one ServerSources built over
        // the restarted database.
        val lib = ServerSources(context, restartDatabase(context))
        val source = lib.addEmby()
        val history = PlaybackHistoryRepositoryImpl(lib.database.historyDao(), lib.database.mediaDao())
        val sync = SyncEmbyResumeUseCase(lib.sources, lib.credentials, lib.embyClients, history)
        // The client is built from the source's base URL and the password stored for emby1, the
        // same inputs the sync use case has.
        val client = lib.embyClients(source.baseUrl, lib.credentials.getPassword("emby1"), "emby1")

        // Another device stopped Dune (m4) at 10 minutes; this device was watching m5, which the
        // other device then finished.
        val body = EmbyPlaybackReportBody(ItemId = "m4", PlaySessionId = "other", PositionTicks = 6_000_000_000)
        assertTrue(client.reportPlaybackEvent(EmbyPlaybackEvent.STOPPED, body))
        val m5 = "emby://emby1/m5"
        // Local history for m5 holds 1_200_000_000 ticks (2 min) out of 93_600_000_000 (156 min),
        // last played 10 minutes ago.
        history.saveProgress(PlaybackHistory(mediaPath = m5, positionTicks = 1_200_000_000, durationTicks = 93_600_000_000,
            lastPlayedDate = System.currentTimeMillis() - 600_000, sourceType = "EMBY", mediaTitle = "Dune"))
        assertTrue(sync.markPlayedOnServer(m5))

        // The stand-in's resume state is shared by the tests of this run, so only m4 and m5 are
        // looked at.
        assertTrue(sync("emby1") >= 2)
        val watching = history.getContinueWatching(10).associateBy { it.mediaPath }
        // m5 was marked played, so it must no longer be in continue-watching.
        assertEquals(null, watching[m5])
        val m4 = watching.getValue("emby://emby1/m4")
        assertEquals(6_000_000_000, m4.positionTicks)
        // The synced entry keeps the server's position unchanged and is typed as a movie.
        assertEquals("movie", m4.mediaType)

        // Clearing the resume point reaches the server; an id that is no Emby path does not.
        assertTrue(sync.removeFromServerResume("emby://emby1/m4"))
        // The position is read back from the server for user u1, and a missing value counts as 0.
        assertEquals(0L, client.getItemUserData("u1", "m4")!!.userData!!.playbackPositionTicks ?: 0L)
        assertEquals(false, sync.removeFromServerResume("/local/file.mkv"))
    }
}
