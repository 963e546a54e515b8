/*
 * Tests PlayerViewModel alone, without the app's screens. A PlayerGraph builds it over a fresh
 * database, with launch extras pointing at a local WAV file in a temporary folder, and attach
 * starts playback. pumpUntil runs the main looper with short real sleeps and asserts the condition
 * at the end. Some tests drive state through the view model's own methods or its player listener.
 * Others read the engine's Player or a subtitle view's private fields to see what is shown.
 */
package com.garretec.mobile.ui.player

import android.content.Context
import android.net.Uri
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.garretec.mobile.ui.player.danmaku.DanmakuState
import com.garretec.tv.data.database.restartDatabase
import com.garretec.tv.data.database.entity.MediaEntity
import com.garretec.mobile.ui.player.subtitle.EmbeddedTrackInfo
import com.garretec.mobile.ui.player.subtitle.SubtitleAppearanceSettings
import androidx.media3.common.Player
import androidx.media3.common.text.Cue
import androidx.media3.common.text.CueGroup
import java.io.File
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import testing.silentWav
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.FreeAccount
import com.garretec.tv.data.database.entity.MediaSourceEntity
import com.garretec.tv.data.database.entity.SourceType

@RunWith(RobolectricTestRunner::class)
class PlayerViewModelTest {
    @get:Rule val temp = TemporaryFolder()
    private val context: Context = ApplicationProvider.getApplicationContext()

    // [seconds] of 8 kHz 16-bit mono silence
    private fun wav(name: String, seconds: Int): File = silentWav(temp.newFile(name), 8000, 1, 16, 16000 * seconds)

    /**
     * Marks the file as a LOCAL source under the id local1; its path is the media id the history
     * is keyed by.
     */
    private fun extras(file: File) = mapOf(
        "extra_media_id" to file.path,
        "extra_source_type" to "LOCAL",
        "extra_source_id" to "local1",
        "extra_media_title" to file.nameWithoutExtension,
    )

    // A view model attached for a signed-in free account, playing [file].
    private fun freeAccountPlayer(file: File): PlayerViewModel {
        // Signs the free account in before the graph is built, so the membership gate sees it.
        FreeAccount(context)
        return PlayerGraph(context, restartDatabase(context)).viewModel(extras(file)).also { it.attach(context) }
    }

    // Runs the main looper (the view model's scope and the player) until [done] holds.
    private fun pumpUntil(done: () -> Boolean) {
        // Each pass sleeps 10 ms of real time, then advances the main looper by 50 ms. After 30 s
        // the final check fails with "timed out".
        val looper = shadowOf(Looper.getMainLooper())
        val deadline = System.currentTimeMillis() + 30_000
        while (!done() && System.currentTimeMillis() < deadline) {
            Thread.sleep(10)
            looper.idleFor(Duration.ofMillis(50))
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
        // Records the state at every poll, so the later check can prove Playing was passed through
        // on the way to Completed.
        pumpUntil { seen += vm.playbackState.value; vm.playbackState.value == PlaybackState2.Completed }
        assertTrue(seen.toString(), PlaybackState2.Playing in seen)
        assertTrue(vm.uiState.value is MobilePlayerUiState.ENDED)
        // Played to the end: the history holds it as watched (past 90 %).
        pumpUntil {
            // Looked up by path and source id, the same keys the extras give.
            val saved = runBlocking { graph.history.getProgress(file.path, "local1") }
            // For the 1 s file, the saved position must be at least 90 % of the saved total.
            saved?.durationTicks?.let { saved.positionTicks >= it * 0.9 } == true
        }
    }

    @Test
    fun aPickedDanmakuFileLoads() {
        val vm = freeAccountPlayer(wav("Clip.wav", 10))
        pumpUntil { vm.playbackState.value == PlaybackState2.Playing }
        val xml = temp.newFile("Clip.xml").apply {
            writeText("""<?xml version="1.0" encoding="UTF-8"?><i><d p="1,1,25,255">hi</d><d p="2,5,25,255">top</d></i>""")
        }
        // The danmaku file is loaded through a file Uri, as a user's pick would give.
        vm.loadDanmakuFile(Uri.fromFile(xml))
        pumpUntil { vm.danmakuLoadState.value is DanmakuState.Active }
        assertEquals(2, (vm.danmakuLoadState.value as DanmakuState.Active).danmakuCount)
    }

    @Test
    fun mkvIsRefusedForAFreeAccountWithTheGatesMessage() {
        // The content is WAV; only the .mkv name differs, and the refusal must come with the
        // gate's key and message.
        val vm = freeAccountPlayer(wav("Movie.mkv", 2))
        pumpUntil { vm.featureGateResult.value != null }
        assertEquals("playback_mkv", vm.featureGateResult.value!!.featureKey)
        assertEquals("MKV playback requires membership", vm.featureGateResult.value!!.blockedMessage)
        assertTrue(vm.playbackState.value != PlaybackState2.Playing)
    }

    @Test
    fun aStreamReported4kIsRefusedForAFreeAccount() {
        val vm = freeAccountPlayer(wav("Movie.wav", 30))
        // The engine reports the stream's size to the view model's listener (no video decoder here to give it).
        vm.PlayerEventListener().onVideoSizeChanged(3840, 2160)
        pumpUntil { vm.featureGateResult.value != null }
        assertEquals("4K playback requires membership", vm.featureGateResult.value!!.blockedMessage)
        pumpUntil { vm.playbackState.value != PlaybackState2.Playing }
    }

    @Test
    fun srtFileShowsItsCuesAndTheTrackTurnsOff() {
        val database = restartDatabase(context)
        val graph = PlayerGraph(context, database)
        val file = wav("Sample.Movie.wav", 30)
        runBlocking {
            // Saves a local source rooted at the temp folder and a movie row for the file, so the
            // view model finds this media with its imdb id.
            graph.sources.saveMediaSource(MediaSourceEntity("local1", "local", SourceType.LOCAL, temp.root.path, "/", null))
            database.mediaDao().insertAll(listOf(MediaEntity(localPath = file.path, sourceId = "local1", title = "Sample Movie", mediaType = "movie", imdbId = "tt0000301")))
        }
        val vm = graph.viewModel(extras(file))
        vm.attach(context)
        pumpUntil { vm.playbackState.value == PlaybackState2.Playing }
        // Paused, the cues of the position the test seeks to are shown (the audio clock runs ahead here).
        vm.pausePlayback()
        pumpUntil { vm.playbackState.value == PlaybackState2.Paused }
        val cues = mutableListOf<String>()
        // Collects the text of every cue the player emits from here on.
        vm.player.value!!.addListener(object : Player.Listener {
            override fun onCues(cueGroup: CueGroup) { cueGroup.cues.mapTo(cues) { it.text.toString() } }
        })

        // A file the user picks.
        val srt = temp.newFile("Sample.Movie.srt").apply { writeText("1\n00:00:01,000 --> 00:00:06,000\nHi there\n") }
        vm.applySubtitleFile(srt)
        // applySubtitleFile sets the state at once, so it is asserted without pumping.
        assertEquals(SubtitleUiState.Active("Sample.Movie.srt"), vm.subtitleState.value)
        // 2 s falls inside the 1–6 s cue.
        vm.seekTo(2_000)
        pumpUntil { "Hi there" in cues }
        // Subtitle track choice: off.
        vm.loadSubtitleTracks()
        assertTrue(vm.subtitleTrackState.value.single().isSelected)
        // The cast picks the overload that takes a track; null turns subtitles off.
        vm.selectSubtitleTrack(null as EmbeddedTrackInfo?)
        // The track list is reloaded on every poll, since loadSubtitleTracks is what refreshes
        // subtitleTrackState.
        pumpUntil { vm.loadSubtitleTracks(); vm.subtitleTrackState.value.none { it.isSelected } }
    }

    @Test
    fun subtitleDelayShiftsTheSrtCuesBothWaysAndTheTextScaleSizesThem() {
        val vm = freeAccountPlayer(wav("Delay.wav", 30))
        pumpUntil { vm.playbackState.value == PlaybackState2.Playing }
        vm.pausePlayback()
        pumpUntil { vm.playbackState.value == PlaybackState2.Paused }
        // The screen's subtitle view, laid out.
        val view = vm.createSubtitleView(context, SubtitleAppearanceSettings()).apply { layout(0, 0, 1920, 1080) }
        fun field(name: String) = view.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(view)
        fun shown() = (field("cues") as List<*>?).orEmpty().map { (it as Cue).text.toString() }
        // The default text size before any scale, kept to compare against after scaling.
        val size = field("defaultTextSize") as Float
        // Two cues: Before at 4–6 s and After at 8–9 s, so 7 s shows neither.
        vm.applySubtitleFile(temp.newFile("Delay.srt").apply { writeText("1\n00:00:04,000 --> 00:00:06,000\nBefore\n\n2\n00:00:08,000 --> 00:00:09,000\nAfter\n") })
        vm.seekTo(7_000)
        pumpUntil { vm.subtitleState.value is SubtitleUiState.Active && vm.currentPositionMs() == 7_000L }
        assertEquals(emptyList<String>(), shown())
        // +2 s moves Before to 6–8 s, which covers 7 s.
        vm.updateSubtitleDisplay(2_000, 1f)
        assertEquals(listOf("Before"), shown())
        // −1.5 s moves After to 6.5–7.5 s and Before to 2.5–4.5 s, so only After shows; a scale of
        // 2 doubles the text size.
        vm.updateSubtitleDisplay(-1_500, 2f)
        assertEquals(listOf("After"), shown())
        assertEquals(size * 2, field("defaultTextSize") as Float, 0.01f)
    }

    @Test
    fun aSpeedIsChosen() {
        val graph = PlayerGraph(context, restartDatabase(context))
        val vm = graph.viewModel(extras(wav("Speed.wav", 20)))
        vm.attach(context)
        pumpUntil { vm.playbackState.value == PlaybackState2.Playing }
        vm.setPlaybackSpeed(1.5f)
        // Passes only once the engine's own playback parameters report 1.5.
        pumpUntil { vm.player.value!!.playbackParameters.speed == 1.5f }
    }
}
