/*
 * Searches for subtitles and downloads them through SubtitleRepository and OpenSubtitlesClient,
 * against the opensubtitles host that Stubs serves. A search looks up a MediaInfo by IMDb id, by
 * TMDB id or by the hash of a local file, and must return Success. Each downloaded candidate must
 * give a single .srt file that SrtParser can read. Every test gets a new repository and its own
 * temporary folder.
 */
package com.garretec.tv.data.subtitle

import android.content.Context
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import java.io.File
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.Stubs

@RunWith(RobolectricTestRunner::class)
class OnlineSubtitlesTest {
    @get:Rule val temp = TemporaryFolder()
    private val context: Context = ApplicationProvider.getApplicationContext()
    private lateinit var repository: SubtitleRepository

    @Before
    fun setUp() {
        Stubs.use("opensubtitles")
        // A new repository for each test, on the opensubtitles host.
        repository = SubtitleRepository(OpenSubtitlesClient(OkHttpClient(), "test-key"))
    }

    /**
     * The file name stays fixed, so the ids, or the local flag with a real file, decide what the
     * search matches.
     */
    private fun media(uri: Uri, imdbId: String? = null, tmdbId: String? = null, local: Boolean = false) =
        MediaInfo("m1", uri, "Sample.Movie.2020.mkv", "Sample.Movie.2020.mkv", 0, tmdbId = tmdbId, imdbId = imdbId, isLocalFile = local)

    private fun search(media: MediaInfo, vararg languages: String): List<SubtitleCandidate> {
        val result = runBlocking { repository.searchSubtitles(media, UserSubtitlePreferences(preferredLanguages = languages.toList())) }
        // result.toString() is the failure message, so an error result shows its cause.
        assertTrue(result.toString(), result is SubtitleSearchResult.Success)
        return (result as SubtitleSearchResult.Success).candidates
    }

    private fun downloadAndParse(candidate: SubtitleCandidate): List<SrtParser.ParsedCue> {
        // Each download goes into a new folder, so the one-file check sees only this candidate's
        // output.
        val files = runBlocking { repository.downloadSubtitle(candidate, temp.newFolder(), SubtitleExtractor(context)) }
        assertEquals(1, files.size)
        assertTrue(files[0].fileName.endsWith(".srt"))
        return SrtParser.parseFile(File(files[0].filePath))
    }

    @Test
    fun byImdbIdDownloadsAndUnzipsTheBestEnglishSubtitle() {
        val candidates = search(media(Uri.parse("http://example.invalid/a.mkv"), imdbId = "tt0000301"), "en")
        // Both English candidates are returned.
        assertEquals(setOf("9001", "9003"), candidates.map { it.id }.toSet())
        val best = candidates.first()
        // The first candidate is the one the repository ranks best.
        assertEquals("9001", best.id)
        val cues = downloadAndParse(best)
        assertEquals(40, cues.size)
        assertEquals("Sample.Movie.2020.BluRay line 1", cues[0].text)
    }

    @Test
    fun byTmdbIdFindsSimplifiedChinese() {
        // The language is asked as the script-tagged code zh-Hans, and exactly one candidate
        // matches.
        val candidates = search(media(Uri.parse("http://example.invalid/a.mkv"), tmdbId = "3001"), "zh-Hans")
        assertEquals(listOf("9002"), candidates.map { it.id })
        assertEquals(40, downloadAndParse(candidates[0]).size)
    }

    @Test
    fun aNameWithADotBeforeAWordLikeShIsFoundAndDownloaded() {
        // "The.Shining" holds ".sh" inside a word, not as the file's extension.
        val candidates = search(media(Uri.parse("http://example.invalid/b.mkv"), imdbId = "tt0000302"), "en")
        assertEquals(listOf("9005"), candidates.map { it.id })
        assertEquals("The.Shining.1980.BluRay line 1", downloadAndParse(candidates[0])[0].text)
    }

    @Test
    fun byHashOfALocalFile() {
        // 256 KiB of zeros: the OpenSubtitles hash is the size alone, 0x40000.
        val file = temp.newFile("clip.mkv").apply { writeBytes(ByteArray(256 * 1024)) }
        // No ids are given: local = true with a file Uri leaves the hash as the only key.
        val candidates = search(media(Uri.fromFile(file), local = true), "en")
        assertEquals(listOf("9004"), candidates.map { it.id })
    }
}
