package com.garretec.mobile.ui.player

import android.content.Context
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.appearance.SubtitlePrefsStore
import com.garretec.tv.data.database.entity.MediaEntity
import com.garretec.tv.data.database.entity.MediaSourceEntity
import com.garretec.tv.data.database.entity.SourceType
import com.garretec.tv.data.database.restartDatabase
import java.io.File
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import testing.silentWav
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import store.DeviceCapabilityRepository

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PacedAudioTrack::class]) // the episode keeps playing while the controls are used
class MobileVideoPlayerActivityTest {
    @get:Rule val compose = createEmptyComposeRule()
    @get:Rule val temp = TemporaryFolder()
    private val context: Context = ApplicationProvider.getApplicationContext()

    @After fun stop() = stopKoin()

    // [seconds] of 8 kHz 16-bit mono silence
    private fun wav(name: String, seconds: Int): File = silentWav(temp.newFile(name), 8000, 1, 16, 16000 * seconds)

    private fun pumpUntil(done: () -> Boolean) {
        val looper = shadowOf(Looper.getMainLooper())
        val deadline = System.currentTimeMillis() + 30_000
        while (!done() && System.currentTimeMillis() < deadline) {
            // The main clock keeps pace with the wall clock, so the controls' 3 s auto-hide doesn't come early.
            Thread.sleep(10)
            looper.idleFor(Duration.ofMillis(10))
        }
        assertTrue("timed out", done())
    }

    @Test
    fun playPauseAndTheEpisodePanelPlaysTheNextEpisode() {
        val database = restartDatabase(context)
        val graph = PlayerGraph(context, database)
        val first = wav("Show.S01E01.wav", 30)
        val second = wav("Show.S01E02.wav", 30)
        runBlocking {
            graph.sources.saveMediaSource(MediaSourceEntity("local1", "local", SourceType.LOCAL, temp.root.path, "/", null))
            database.mediaDao().insertAll(
                listOf(first to 1, second to 2).map { (file, episode) ->
                    MediaEntity(localPath = file.path, sourceId = "local1", title = "Episode $episode", mediaType = "tv",
                        seriesName = "Show", seasonNumber = 1, episodeNumber = episode)
                },
            )
        }
        var vm: PlayerViewModel? = null
        stopKoin() // the Koin that GarretecMobileApp started
        startKoin {
            modules(module {
                viewModel { graph.viewModel(get<SavedStateHandle>()).also { vm = it } }
                single { SubtitlePrefsStore(context.getSharedPreferences("subtitle_test", 0)) }
                single { DeviceCapabilityRepository(context) }
            })
        }
        val intent = PlayerIntents.createPlayerIntent(
            context, first.path, "LOCAL", "local1", "Show", null, null, "Show", 1, 1, "Episode 1",
            null, null, null, null, null, null, false, false, null, null,
        )
        ActivityScenario.launch<MobileVideoPlayerActivity>(intent).use {
            compose.mainClock.autoAdvance = false
            pumpUntil { vm?.playbackState?.value == PlaybackState2.Playing }
            val player = vm!!
            compose.onNodeWithTag("player_play_pause").performClick()
            pumpUntil { player.playbackState.value == PlaybackState2.Paused }
            compose.onNodeWithTag("player_play_pause").performClick()
            pumpUntil { player.playbackState.value == PlaybackState2.Playing }

            // The episode panel lists the series; its second row plays episode 2.
            pumpUntil { player.episodePanelState.value is com.garretec.mobile.ui.player.models.EpisodePanelState.Ready }
            compose.onNodeWithText("Episode panel title").performClick()
            compose.mainClock.advanceTimeByFrame()
            compose.onNodeWithText("S1E2 · Episode 2").performClick()
            pumpUntil { player.media?.mediaId == second.path && player.playbackState.value == PlaybackState2.Playing }
            assertEquals(2, player.media?.episodeNumber)
        }
    }
}
