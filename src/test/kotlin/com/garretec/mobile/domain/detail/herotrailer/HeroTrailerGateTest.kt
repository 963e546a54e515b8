/*
 * Covers the hero trailer gate. HeroTrailerReachability decides whether the trailer host answers
 * and caches that answer for a time that depends on the outcome, and HeroTrailerSelector picks
 * which trailer to play. Reachability is checked once with the real probe, against the youtube
 * stub and against a closed local port. It is checked again with a gate built from an injected
 * clock and probe, so the cache expiry can be stepped one millisecond at a time.
 */
package com.garretec.mobile.domain.detail.herotrailer

import com.garretec.tv.data.model.TrailerInfo
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.Stubs
import java.net.ServerSocket
import java.net.SocketTimeoutException

@RunWith(RobolectricTestRunner::class)
class HeroTrailerGateTest {

    /** The YouTube probe against the stand-in host answers reachable; a closed port does not. */
    @Test
    fun trailerHostProbeTellsReachableFromUnreachable() = runBlocking {
        Stubs.use("youtube")
        assertTrue(HeroTrailerReachability.create(OkHttpClient()).isReachable())

        // Binding port 0 takes a free port, and closing it straight away leaves a port where
        // nothing is listening.
        val closedPort = ServerSocket(0).use { it.localPort }
        System.setProperty("garretec.host.youtube", "http://127.0.0.1:$closedPort/youtube/")
        try {
            assertFalse(HeroTrailerReachability.create(OkHttpClient()).isReachable())
        } finally {
            // Runs in finally so that the youtube stub is selected again even when the assertion
            // fails.
            Stubs.use("youtube")
        }
        // A SocketTimeoutException is expected to still permit the trailer.
        assertTrue(HeroTrailerReachability.permitsAfter(SocketTimeoutException("timeout")))
    }

    /** A reachable answer is kept for 10 minutes, an unreachable one for 1 minute. */
    @Test
    fun probeResultIsCachedPerOutcome() = runBlocking {
        var clock = 0L
        var answer = true
        var probes = 0
        // The clock is the test's own variable, and the probe counts its calls and returns answer.
        val gate = HeroTrailerReachability(now = { clock }, probe = { probes++; answer })
        assertTrue(gate.isReachable())
        answer = false
        // 599_999 ms is 1 ms short of the 600_000 ms window, so the cached true comes back and
        // probes stays at 1.
        clock = 599_999L
        assertTrue(gate.isReachable())
        assertEquals(1, probes)
        // At exactly 600_000 ms the cached answer has expired, so a second probe runs and returns
        // false.
        clock = 600_000L
        assertFalse(gate.isReachable())
        answer = true
        // The false answer was stored at 600_000 ms and lasts 60_000 ms, so at 659_999 ms it still
        // holds even though answer is true.
        clock = 659_999L
        assertFalse(gate.isReachable())
        clock = 660_000L
        assertTrue(gate.isReachable())
        // markUnreachable overrides the fresh true answer without probing, which is why the count
        // stays at 3.
        gate.markUnreachable()
        assertFalse(gate.isReachable())
        assertEquals(3, probes)
    }

    /** Only YouTube trailers and teasers with a valid key count; a trailer beats an official teaser. */
    @Test
    fun selectorPicksTheTrailerToPlay() {
        val teaser = TrailerInfo(key = "teaserKey01", type = "Teaser", name = "t", official = true)
        // Without a site argument an entry counts as YouTube, and official is not set here, yet
        // this trailer still beats the official teaser.
        val trailer = TrailerInfo(key = "trailerKey1", type = "Trailer", name = "T")
        val vimeo = TrailerInfo(key = "vimeoKey001", type = "Trailer", name = "v", site = "Vimeo", official = true)
        // A five-character key is rejected, while every accepted key here has eleven characters.
        val badKey = TrailerInfo(key = "short", type = "Trailer", name = "b", official = true)
        assertEquals(trailer, HeroTrailerSelector.pick(listOf(teaser, vimeo, badKey, trailer), emptySet()))
        // The second argument lists keys to skip, so excluding the trailer's key leaves the
        // teaser.
        assertEquals(teaser, HeroTrailerSelector.pick(listOf(teaser, trailer), setOf("trailerKey1")))
        // Null is returned when no entry passes both the site check and the key check.
        assertNull(HeroTrailerSelector.pick(listOf(vimeo, badKey), emptySet()))
    }
}
