package com.garretec.mobile.ui.player.segment

import android.content.Context
import android.net.Uri
import android.os.Looper
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import androidx.test.core.app.ApplicationProvider
import com.garretec.tv.data.api.introdb.IntroDbService
import com.garretec.tv.data.database.AppDatabase
import com.garretec.tv.data.repository.IntroDbSegmentRepository
import com.garretec.tv.domain.segment.SegmentType
import java.io.File
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import testing.silentWav
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import testing.Stubs

@RunWith(RobolectricTestRunner::class)
class SkipSegmentTest {
    @get:Rule val temp = TemporaryFolder()
    private val context: Context = ApplicationProvider.getApplicationContext()

    // 50 minutes of 1 kHz 8-bit mono silence, so every segment of the episode lies inside it.
    private fun wav(): File = silentWav(temp.newFile("episode.wav"), 1000, 1, 8, 1000 * 3000)

    @Test
    fun introDbSegmentsAreOfferedAndSkipped() {
        Stubs.use("introdb")
        // As the Koin module builds them: IntroDB over Retrofit, cached in the segment table.
        val service = Retrofit.Builder().baseUrl(IntroDbService.BASE_URL).client(OkHttpClient())
            .addConverterFactory(GsonConverterFactory.create()).build().create(IntroDbService::class.java)
        val controller = SegmentController(IntroDbSegmentRepository(service, AppDatabase.getDatabase(context).segmentDao()))
        val prefs = SegmentPreferences(context)
        prefs.outroMode = SegmentActionMode.AUTO_SKIP
        prefs.autoSkipDelaySec = 1
        controller.setActionMode(SegmentType.INTRO, prefs.introMode)
        controller.setActionMode(SegmentType.OUTRO, prefs.outroMode)
        controller.setAutoSkipDelaySec(prefs.autoSkipDelaySec)

        val player = ExoPlayer.Builder(context).build()
        player.setMediaItem(MediaItem.fromUri(Uri.fromFile(wav())))
        player.prepare()
        controller.bindPlayerProvider { player }
        controller.bindScope(CoroutineScope(Dispatchers.Main))
        runBlocking { controller.loadFor("tt0000201", 1, 1) }
        val looper = shadowOf(Looper.getMainLooper())

        // The intro asks; the user skips it to its end.
        controller.onPositionChanged(40_000, 2_800_000)
        val intro = controller.activeSegment.value
        assertEquals(SegmentType.INTRO, intro?.segment?.type)
        assertNull(intro?.autoSkipDeadlineMs)
        controller.skipCurrent()
        looper.idle()
        assertEquals(95_000L, player.currentPosition)
        // Once skipped, the intro is not offered again in this session.
        controller.onPositionChanged(50_000, 2_800_000)
        assertNull(controller.activeSegment.value)

        // The outro skips itself after the countdown.
        controller.onPositionChanged(2_600_000, 2_800_000)
        assertNotNull(controller.activeSegment.value?.autoSkipDeadlineMs)
        looper.idleFor(Duration.ofMillis(1_500))
        assertNull(controller.activeSegment.value)
        assertEquals(2_700_000L, player.currentPosition)
        player.release()
    }
}
