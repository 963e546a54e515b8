/*
 * Checks how VersionSelection chooses one of a title's media versions and how VersionProgress
 * classifies a playback position. A selection is built from the source entry's version key, a flag
 * that gives that entry priority, and a remembered key. update() takes the versions known so far
 * and returns the selected key. remember(), select() and lock() change what later updates return.
 */
package com.garretec.mobile.domain.detail.version

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class VersionSelectionTest {

    /**
     * Builds a local version whose key also names its file, with only the resolution badge, the
     * HDR badge and the progress varying.
     */
    private fun version(
        key: String,
        badge: String? = null,
        hdr: String? = null,
        progress: VersionProgress? = null,
    ) = MediaVersion(
        versionKey = key,
        origin = MediaVersion.Origin.LOCAL,
        sourceId = "s1",
        sourceDisplayName = "Disk",
        playbackTarget = PlaybackTarget.Local("/movies/$key.mkv", "s1"),
        fileName = "$key.mkv",
        filePath = "/movies/$key.mkv",
        videoBadge = badge,
        hdrBadge = hdr,
        sourceType = "LOCAL",
        progress = progress,
    )

    private val hd = version("hd", badge = "1080P")
    private val uhd = version("uhd", badge = "4K")
    private val uhdHdr = version("uhdHdr", badge = "2160P", hdr = "HDR10")
    /**
     * The only version with progress, 60 s watched out of 600 s, which makes it the last played
     * one.
     */
    private val started = version("started", badge = "720P", progress = VersionProgress(60_000, 600_000, 5_000))

    /** Without a remembered or played version, the best picture wins (resolution, then HDR). */
    @Test
    fun picksTheBestVersionByDefault() {
        // With the flag false the entry key hd is ignored. 2160P with HDR10 beats 4K without HDR,
        // and both beat 1080P.
        assertEquals("uhdHdr", VersionSelection("hd", false, null).update(listOf(hd, uhd, uhdHdr)))
        // An empty list of versions gives null rather than a key.
        assertNull(VersionSelection(null, false, null).update(emptyList()))
    }

    /** Priority: the source entry's own version, then the remembered one, then the last played one. */
    @Test
    fun sourceEntryThenRememberedThenLastPlayed() {
        val all = listOf(hd, uhd, started)
        // The true flag lets the source entry's hd win over the remembered uhd.
        assertEquals("hd", VersionSelection("hd", true, "uhd").update(all))
        assertEquals("uhd", VersionSelection("hd", false, "uhd").update(all))
        // The remembered key gone matches no version, so the version with progress is chosen.
        assertEquals("started", VersionSelection("hd", false, "gone").update(all))
    }

    /** A remembered version that arrives after the default was picked takes over, unless the user chose. */
    @Test
    fun remembersTheChosenVersionWhenItArrivesLate() {
        val selection = VersionSelection(null, false, null)
        // There is no preference yet, so the best picture, uhd, is picked.
        assertEquals("uhd", selection.update(listOf(hd, uhd)))
        // A remember call that arrives after the default was picked replaces it on the next
        // update.
        selection.remember("hd")
        assertEquals("hd", selection.update(listOf(hd, uhd)))

        val chosen = VersionSelection(null, false, "hd")
        // select records the user's choice, and that choice beats the remembered hd.
        chosen.select("uhd")
        assertEquals("uhd", chosen.update(listOf(hd, uhd)))

        val locked = VersionSelection("hd", false, null)
        // lock before the first update pins the entry's hd, which would otherwise lose to uhd. A
        // later remember call does not move it.
        locked.lock()
        assertEquals("hd", locked.update(listOf(uhd, hd)))
        locked.remember("uhd")
        assertEquals("hd", locked.update(listOf(uhd, hd)))
    }

    /** Progress rules: resumable from 5 s, finished from 95 %. */
    @Test
    fun progressDecidesResumeAndFinished() {
        // Resuming starts at exactly 5_000 ms, so 4_999 ms is not resumable.
        assertEquals(false, VersionProgress(4_999, 100_000, 1).isResumable)
        assertEquals(true, VersionProgress(5_000, 100_000, 1).isResumable)
        // 95_000 of 100_000 is 95 %, the first finished position, and a finished version is no
        // longer resumable.
        assertEquals(true, VersionProgress(95_000, 100_000, 1).isFinished)
        assertEquals(false, VersionProgress(95_000, 100_000, 1).isResumable)
    }
}
