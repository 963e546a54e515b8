/*
 * Plays a short silent WAV file from a temporary folder through ExoEngine to its end and checks
 * the listener callbacks it produces. The stream is loaded through a QueueElement carrying a
 * MediaStream. The engine's callbacks run on Robolectric's main looper, so the test advances that
 * looper by hand in a polling loop until onMediaStreamEnd reports the stream or the loop gives up.
 * It then releases the engine and asserts.
 */
package com.garretec.playback.media3.exoplayer

import android.content.Context
import android.net.Uri
import android.os.Looper
import androidx.media3.datasource.DefaultDataSource
import androidx.test.core.app.ApplicationProvider
import com.garretec.playback.core.backend.PlayerBackendEventListener
import com.garretec.playback.core.mediastream.MediaConversionMethod
import com.garretec.playback.core.mediastream.MediaStream
import com.garretec.playback.core.mediastream.MediaStreamFormat
import com.garretec.playback.core.mediastream.setMediaStream
import com.garretec.playback.core.model.PlayState
import com.garretec.playback.core.queue.QueueElement
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import testing.silentWav
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ExoEngineTest {
    /**
     * TemporaryFolder deletes the WAV file after each test.
     */
    @get:Rule val temp = TemporaryFolder()

    // 0.25 s of 8 kHz mono 16-bit PCM silence
    private fun wav(): File = silentWav(temp.newFile("a.wav"), 8000, 1, 16, 4000)

    @Test
    fun localFilePlaysToTheEnd() {
        val states = mutableListOf<PlayState>()
        var ended: MediaStream? = null
        val context = ApplicationProvider.getApplicationContext<Context>()
        // As the program builds it: over the player's DataSource.Factory, which reads file:// too.
        val engine = ExoEngine(context, ExoPlayerOptions(baseDataSourceFactory = DefaultDataSource.Factory(context)))
        // Only the play-state and stream-end callbacks are recorded; the other two overrides are
        // required by the interface and left empty.
        engine.setListener(object : PlayerBackendEventListener {
            override fun onPlayStateChange(state: PlayState) { states += state }
            override fun onVideoSizeChanged(width: Int, height: Int) {}
            override fun onMediaStreamEnd(mediaStream: MediaStream) { ended = mediaStream }
            override fun onUnderlyingPlayerChanged(player: Any?) {}
        })
        val stream = MediaStream(Uri.fromFile(wav()).toString(), MediaConversionMethod.None, MediaStreamFormat("audio/wav"), emptyList())
        engine.load(QueueElement().apply { setMediaStream(stream) })
        val looper = shadowOf(Looper.getMainLooper())
        var waited = 0
        // Each pass sleeps 10 ms of real time so ExoPlayer's own playback thread can run, then
        // advances the main looper by 50 ms. The 400-pass cap bounds the wait at about 4 s of real
        // sleep and 20 s of looper time, against 0.25 s of audio.
        while (ended == null && waited < 400) {
            Thread.sleep(10)
            looper.idleFor(Duration.ofMillis(50))
            waited++
        }
        // Released before asserting, so the engine is freed whether or not the assertions below
        // pass.
        engine.release()
        assertEquals(stream, ended)
        // If PLAYING never appeared, the failure message lists every recorded state.
        assertTrue(states.toString(), PlayState.PLAYING in states)
    }
}
