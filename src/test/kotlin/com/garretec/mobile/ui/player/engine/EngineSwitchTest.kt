package com.garretec.mobile.ui.player.engine

import android.content.Context
import android.net.Uri
import android.os.Looper
import androidx.media3.datasource.DefaultDataSource
import androidx.test.core.app.ApplicationProvider
import app.mpv.MpvNativeSupport
import com.garretec.playback.core.backend.Engine
import com.garretec.playback.core.backend.PlayerBackendEventListener
import com.garretec.playback.core.mediastream.MediaConversionMethod
import com.garretec.playback.core.mediastream.MediaStream
import com.garretec.playback.core.mediastream.MediaStreamFormat
import com.garretec.playback.core.mediastream.setMediaStream
import com.garretec.playback.core.model.PlayState
import com.garretec.playback.core.queue.QueueElement
import com.garretec.playback.media3.exoplayer.ExoEngine
import com.garretec.playback.media3.exoplayer.ExoPlayerOptions
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import testing.silentWav
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class EngineSwitchTest {
    @get:Rule val temp = TemporaryFolder()
    private val context: Context = ApplicationProvider.getApplicationContext()

    // 0.25 s of 8 kHz mono 16-bit PCM silence
    private fun wav(): File = silentWav(temp.newFile("a.wav"), 8000, 1, 16, 4000)

    private class Events : PlayerBackendEventListener {
        val states = mutableListOf<PlayState>()
        var ended: MediaStream? = null
        override fun onPlayStateChange(state: PlayState) { states += state }
        override fun onVideoSizeChanged(width: Int, height: Int) {}
        override fun onMediaStreamEnd(mediaStream: MediaStream) { ended = mediaStream }
        override fun onUnderlyingPlayerChanged(player: Any?) {}
    }

    // As the program's engine factory builds it: Exo over the player's data sources, mpv made on
    // first use (and failing here, where libmpv can't run), the Exo route probe.
    private fun backend(debug: Engine?, notices: MutableList<EngineFallbackReason>): EngineSwitchBackend {
        val exo = ExoEngine(context, ExoPlayerOptions(baseDataSourceFactory = DefaultDataSource.Factory(context)))
        return EngineSwitchBackend(
            exo = exo,
            mpvFactory = { hooks -> MpvBackend(context, UrlInputResolver(context), hooks).also { it.getOrCreateMpv() } },
            debugOverride = { debug },
            probe = ExoRouteProbe(exo, { _, _ -> null }, { MpvNativeSupport.isNativeSupported() }),
            notify = { notices += it },
        )
    }

    private fun playToEnd(backend: EngineSwitchBackend): Events {
        val events = Events()
        backend.setListener(events)
        val stream = MediaStream(Uri.fromFile(wav()).toString(), MediaConversionMethod.None, MediaStreamFormat("audio/wav"), emptyList())
        backend.load(QueueElement().apply { setMediaStream(stream) })
        val looper = shadowOf(Looper.getMainLooper())
        var waited = 0
        while (events.ended == null && waited < 400) {
            Thread.sleep(10)
            looper.idleFor(Duration.ofMillis(50))
            waited++
        }
        assertEquals(stream, events.ended)
        assertTrue(events.states.toString(), PlayState.PLAYING in events.states)
        return events
    }

    @Test
    fun mpvChosenButUnavailableFallsBackToExo() {
        assertFalse(MpvNativeSupport.isNativeSupported())
        val notices = mutableListOf<EngineFallbackReason>()
        val backend = backend(Engine.MPV, notices)
        playToEnd(backend)
        assertEquals(Engine.EXO, backend.engine)
        backend.release()
    }

    @Test
    fun probedStreamWithoutDolbyVisionPlaysOnExo() {
        val notices = mutableListOf<EngineFallbackReason>()
        val backend = backend(null, notices)
        assertTrue(backend.shouldProbe())
        playToEnd(backend)
        assertEquals(Engine.EXO, backend.engine)
        assertTrue(notices.isEmpty())
        backend.release()
    }
}
