/*
 * Checks the pure naming rules on plain JUnit without Robolectric. FileNameParser turns paths into
 * title, year, season, episode and stream details, including SMB keys, Chinese episode markers and
 * folder names. AdultContentFilter and JunkDetector flag file and title names.
 */
package com.garretec.tv.util

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class LibraryRulesTest {
    @Test
    fun fileNamesGiveTitleYearEpisodeAndStreamIdentity() {
        val episode = FileNameParser.parse("/tv/The.Expanse.S02E05.2160p.DV.Atmos.mkv")
        // ParsedInfo here reads title, year, season, episode, TV flag, resolution, audio and HDR:
        // 2160p gives 4K and DV gives Dolby Vision.
        assertEquals(ParsedInfo("The Expanse", null, 2, 5, true, "4K", "Atmos", "Dolby Vision"), episode)

        // The 2049 inside the name stays part of the title; the year comes from the parentheses.
        val movie = FileNameParser.parse("Blade Runner 2049 (2017) [1080p].mkv")
        assertEquals("Blade Runner 2049", movie.title)
        assertEquals(2017, movie.year)
        assertFalse(movie.isTvShow)
        // An SMB file's media key: its source id (a random UUID) gives neither a year nor an episode.
        val key = FileNameParser.parse("smb://127.0.0.1:445/media/Ocean.Deep.2019.1080p.mkv?sourceId=94fe3fa8-e975-4441-9bbf-c8725a1991d3")
        // The 1080p tag comes back upper-cased as 1080P.
        assertEquals(ParsedInfo("Ocean Deep", 2019, null, null, false, "1080P", null, null), key)

        val cjk = FileNameParser.parse("三体 第1季 第05集.mp4")
        assertEquals(Triple("三体", 1, 5), Triple(cjk.title, cjk.season, cjk.episode))

        // A bare episode file takes its title from the show folder above the season folder.
        val nested = FileNameParser.parseLocal("/media/Dark (2017)/Season 2/E03.mkv")
        // The year 2017 also comes from the show folder's name.
        assertEquals(listOf<Any?>("Dark", 2, 3, 2017), listOf(nested.title, nested.season, nested.episode, nested.year))
    }

    @Test
    fun adultAndJunkNamesAreRecognised() {
        assertTrue(AdultContentFilter.isAdultContent("/downloads/ABCD-123.mp4"))
        assertTrue(AdultContentFilter.isAdultContent("/downloads/best porn clips.mp4"))
        assertTrue(AdultContentFilter.isAdultContent("/downloads/Best Porn Clips.mp4"))
        assertFalse(AdultContentFilter.isAdultContent("/movies/Heat (1995) 1080p.mkv"))
        // A name that only shares letters with a flagged word is not flagged.
        assertFalse(AdultContentFilter.isAdultContent("/movies/Slots of Fun.mkv"))

        assertTrue(JunkDetector.isSevereJunkTitle("sample"))
        assertTrue(JunkDetector.isSevereJunkTitle("12345"))
        // A 32-character hex string counts as junk.
        assertTrue(JunkDetector.isJunkTitle("a8f3c9d2e1b4a7f6c3d8e2b1a9f4c7d3"))
        assertFalse(JunkDetector.isJunkTitle("The Expanse"))
    }
}
