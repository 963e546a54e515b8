package com.garretec.mobile.ui.player

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.garretec.mobile.data.garretec.progress.ProgressTrigger
import com.garretec.tv.data.database.restartDatabase
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PlayerViewModelTest {
    @get:Rule val temp = TemporaryFolder()
    private val context: Context = ApplicationProvider.getApplicationContext()

    // [seconds] of 8 kHz 16-bit mono silence
    private fun wav(name: String, seconds: Int): File {
        val bytes = 16000 * seconds
        val buf = ByteBuffer.allocate(44 + bytes).order(ByteOrder.LITTLE_ENDIAN)
        buf.put("RIFF".toByteArray()).putInt(36 + bytes).put("WAVE".toByteArray())
        buf.put("fmt ".toByteArray()).putInt(16).putShort(1).putShort(1).putInt(8000).putInt(16000).putShort(2).putShort(16)
        buf.put("data".toByteArray()).putInt(bytes)
        return temp.newFile(name).apply { writeBytes(buf.array()) }
    }

    private fun extras(file: File) = mapOf(
        "extra_media_id" to file.path,
        "extra_source_type" to "LOCAL",
        "extra_source_id" to "local1",
        "extra_media_title" to file.nameWithoutExtension,
    )

    // Runs the main looper (the view model's scope and the player) until [done] holds.
    private fun pumpUntil(done: () -> Boolean) {
        val looper = shadowOf(Looper.getMainLooper())
        var waited = 0
        while (!done() && waited < 600) {
            Thread.sleep(10)
            looper.idleFor(Duration.ofMillis(50))
            waited++
        }
        assertTrue("timed out", done())
    }

    @Test
    fun localFilePlaysToTheEndAndIsMarkedWatched() {
        val graph = PlayerGraph(context, restartDatabase(context))
        val file = wav("Short.wav", 1)
        val vm = graph.viewModel(extras(file))
        vm.attach(context)
        val seen = mutableListOf<PlaybackState2>()
        pumpUntil { seen += vm.playbackState.value; vm.playbackState.value == PlaybackState2.Completed }
        assertTrue(seen.toString(), PlaybackState2.Playing in seen)
        assertTrue(vm.uiState.value is MobilePlayerUiState.ENDED)
        // Played to the end: the history holds it as watched (past 90 %).
        pumpUntil {
            val saved = runBlocking { graph.history.getProgress(file.path, "local1") }
            saved?.durationTicks?.let { saved.positionTicks >= it * 0.9 } == true
        }
    }

    @Test
    fun positionSavedOnPauseIsResumedNextTime() {
        val graph = PlayerGraph(context, restartDatabase(context))
        val file = wav("Long.wav", 30)
        val first = graph.viewModel(extras(file))
        first.attach(context)
        pumpUntil { first.playbackState.value == PlaybackState2.Playing }
        first.setPlaybackSpeed(1.5f)
        first.seekTo(12_000)
        first.pausePlayback()
        pumpUntil { first.playbackState.value == PlaybackState2.Paused }
        // The activity's onPause.
        runBlocking { first.reportProgress(ProgressTrigger.PAUSE) }
        val saved = runBlocking { graph.history.getProgress(file.path, "local1") }!!
        assertEquals(12_000L, saved.positionTicks / 10_000)

        val second = graph.viewModel(extras(file))
        second.attach(context)
        pumpUntil { second.playbackState.value == PlaybackState2.Playing }
        assertTrue(second.currentPositionMs().toString(), second.currentPositionMs() >= 12_000)
    }
}
