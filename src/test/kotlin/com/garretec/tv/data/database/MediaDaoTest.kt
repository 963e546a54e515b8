/*
 * Exercises the media DAO's scan bookkeeping against a real Room database. Three files are
 * inserted for one source and scope. Then three scans each mark the files they saw, raise the
 * missing count of the rest and hide files that have been missed; after these three scans the
 * movie is hidden. The test checks that the hidden movie drops out of the normal queries but stays
 * in the query that includes hidden files, and that the series queries still group the episodes.
 */
package com.garretec.tv.data.database

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.garretec.tv.data.database.entity.MediaEntity
import com.garretec.tv.data.database.entity.MediaSourceEntity
import com.garretec.tv.data.database.entity.SourceType
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MediaDaoTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    /**
     * Every file belongs to source nas and scope scope1, last scanned at 1000. An episode number
     * makes the file a tv episode of season 1; without one it is a movie.
     */
    private fun file(path: String, title: String, series: String? = null, episode: Int? = null) = MediaEntity(
        localPath = path, sourceId = "nas", title = title, mediaType = if (series != null) "tv" else "movie",
        seriesName = series, seasonNumber = episode?.let { 1 }, episodeNumber = episode, scopeId = "scope1",
        lastScanned = 1_000L
    )

    @Test
    fun filesMissingFromThreeScopeScansAreHiddenAndSeenFilesStay() = runBlocking {
        val database = restartDatabase(context)
        database.mediaSourceDao().insertSource(
            MediaSourceEntity(id = "nas", name = "NAS", type = SourceType.WEBDAV, baseUrl = "http://nas", normalizedPath = "/", credentials = null)
        )
        val dao = database.mediaDao()
        dao.upsertBatch(listOf(file("/m/Heat.mkv", "Heat"), file("/tv/Dark/E01.mkv", "Dark", "Dark", 1), file("/tv/Dark/E02.mkv", "Dark", "Dark", 2)), emptyList())
        assertEquals(3, dao.getCountBySourceAndScope("nas", "scope1").first())

        repeat(3) { scan ->
            val startedAt = 2_000L + scan
            // Both episodes are seen on every pass, so markScopeFilesSeen reports 2 updated rows
            // each time.
            assertEquals(2, dao.markScopeFilesSeen("nas", "scope1", listOf("/tv/Dark/E01.mkv", "/tv/Dark/E02.mkv"), startedAt))
            // Only the Heat movie is not seen, so on each scan one row's missing count goes up.
            assertEquals(1, dao.incrementMissingForScope("nas", "scope1", startedAt))
            dao.hideMissingForScope("nas", "scope1")
        }

        // getAll leaves out the hidden movie; the paths are sorted because the query's order isn't
        // part of the check.
        assertEquals(listOf("/tv/Dark/E01.mkv", "/tv/Dark/E02.mkv"), dao.getAll().map { it.localPath }.sorted())
        assertEquals(3, dao.getFilesBySourceIdIncludingHidden("nas").size)
        // Grouped search gives one row per series.
        assertEquals(listOf("Dark"), dao.searchBySourceAndTitleGrouped("nas", "Dar", 10).map { it.seriesName })
        assertEquals(2, dao.getEpisodesBySeriesName("Dark").size)
    }
}
