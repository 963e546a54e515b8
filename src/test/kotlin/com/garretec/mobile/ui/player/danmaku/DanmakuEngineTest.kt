package com.garretec.mobile.ui.player.danmaku

import android.content.Context
import android.os.Looper
import androidx.media3.exoplayer.ExoPlayer
import androidx.test.core.app.ApplicationProvider
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DanmakuEngineTest {
    // The engine works on the main thread: run the call elsewhere and let the main looper go.
    private fun <T> pumped(block: suspend () -> T): T {
        val job = CoroutineScope(Dispatchers.IO).async { block() }
        val looper = shadowOf(Looper.getMainLooper())
        while (!job.isCompleted) {
            Thread.sleep(5)
            looper.idleFor(Duration.ofMillis(10))
        }
        return runBlocking { job.await() }
    }

    @Test
    fun commentsShowFromTheirTimeInTheirLanes() {
        val player = ExoPlayer.Builder(ApplicationProvider.getApplicationContext<Context>()).build()
        val engine = DanmakuEngine(player, CoroutineScope(Dispatchers.Main))
        engine.updateSettings(DanmakuSettings(isEnabled = true))
        engine.setScreenSize(1920, 1080)
        engine.show()
        pumped {
            engine.loadDanmaku(
                listOf(
                    DanmakuItem(0, "first"),
                    DanmakuItem(400, "top", DanmakuDisplayMode.FIXED_TOP),
                    // A top comment due at 2.5 s is not shown at 1 s.
                    DanmakuItem(2500, "soon", DanmakuDisplayMode.FIXED_TOP),
                    DanmakuItem(60_000, "later"),
                ),
            )
            engine.sync(1000)
        }
        val shown = engine.renderState.value.items
        assertEquals(setOf("first", "top"), shown.map { it.text }.toSet())
        val top = shown.single { it.text == "top" }
        val first = shown.single { it.text == "first" }
        // A scrolling comment has moved left of the right edge; a top one is centred.
        assertTrue(first.x < 1920f)
        assertEquals(DanmakuDisplayMode.FIXED_TOP, top.type)
        engine.destroy()
        player.release()
    }
}
