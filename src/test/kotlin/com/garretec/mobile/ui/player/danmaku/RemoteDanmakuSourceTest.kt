package com.garretec.mobile.ui.player.danmaku

import kotlinx.coroutines.flow.single
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.Stubs

@RunWith(RobolectricTestRunner::class)
class RemoteDanmakuSourceTest {
    @Test
    fun matchThenLoadCommentsFromTheDanmakuApi() = runBlocking {
        val source = RemoteDanmakuSource.create(Stubs.url("danmaku"))
        val matches = source.matchRequest("Ocean.Voyage.S01E02.mkv", 1, 2).getOrThrow()
        assertEquals(listOf("1010002"), matches.map { it.id })
        val first = source.matchRequest("Ocean Voyage", 1, 1).getOrThrow().single()
        val items = source.commentLoadFlow(first).single()
        assertEquals(listOf(1500L, 3000L, 4250L), items.map { it.timeMs })
        assertEquals(
            listOf(DanmakuDisplayMode.SCROLL_RIGHT, DanmakuDisplayMode.FIXED_TOP, DanmakuDisplayMode.FIXED_BOTTOM),
            items.map { it.type },
        )
        assertEquals(0xFFFF0000.toInt(), items[1].color)
        assertTrue(source.matchRequest("Unknown Title", null, null).getOrThrow().isEmpty())
        assertEquals(listOf(101L), source.SearchAnimeCoroutine("ocean").getOrThrow().map { it.animeId })
    }

    @Test
    fun publicHostsMustUseHttps() {
        assertTrue(runCatching { RemoteDanmakuSource.create("http://danmaku.example.com") }.isFailure)
        RemoteDanmakuSource.create("http://192.168.1.20:8080/")
    }
}
