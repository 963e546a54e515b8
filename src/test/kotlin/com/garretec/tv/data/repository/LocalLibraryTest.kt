/*
 * Runs the local media repository against a Room database from restartDatabase under Robolectric.
 * The first test saves scanned files of a WebDAV source and checks that they come out of the
 * scrape and MediaAggregator as movies and series. The other two check that a browse position and
 * favourites still read back after a second restartDatabase call. Each test builds its repository
 * through LocalLibrary, so the scraper is wired to it as in the app.
 */
package com.garretec.tv.data.repository

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.garretec.tv.data.database.AppDatabase
import com.garretec.tv.data.database.entity.MediaEntity
import com.garretec.tv.data.database.entity.MediaSourceEntity
import com.garretec.tv.data.database.entity.ScrapeStatus
import com.garretec.tv.data.database.entity.SourceType
import com.garretec.tv.data.database.restartDatabase
import com.garretec.tv.data.model.UnifiedMediaItem
import com.garretec.tv.domain.usecase.MediaAggregator
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.LocalLibrary

@RunWith(RobolectricTestRunner::class)
class LocalLibraryTest {
    /**
     * One application context from Robolectric, shared by every test for the database and
     * LocalLibrary.
     */
    private val context: Context = ApplicationProvider.getApplicationContext()

    /** The repository as the Koin module builds it: the scraper reaches back to it lazily. */
    private fun repository(database: AppDatabase) = LocalLibrary(context, database).repository

    @Test
    fun scannedFilesAreScrapedAndListedAsMoviesAndSeriesWithTheirEpisodes() = runBlocking {
        // The source row goes in first, so the media rows below have a dav1 source to belong to.
        val database = restartDatabase(context)
        database.mediaSourceDao().insertSource(
            MediaSourceEntity(id = "dav1", name = "NAS", type = SourceType.WEBDAV, baseUrl = "http://nas/dav", normalizedPath = "/", credentials = null)
        )
        val library = repository(database)
        // dateAdded grows with the list index (1000 to 1004), so the sample clip is the newest
        // file and the movie the oldest; this fixes the newest-first order asserted below.
        val paths = listOf(
            "/dav/The.Movie.2010.1080p.mkv", "/dav/The Show/The.Show.S01E01.mkv", "/dav/The Show/The.Show.S01E02.mkv",
            "/dav/ABCD-123.mp4", "/dav/The.Movie.2010.sample.mkv",
        )
        // The scanner saves the files unscraped; the scrape drain then hands them to the batch scrape.
        library.upsertMediaList(paths.mapIndexed { i, path ->
            MediaEntity(localPath = path, sourceId = "dav1", title = path.substringAfterLast('/'), mediaType = "video", dateAdded = 1_000L + i)
        })
        // The aggregator is read only after this call, and the assertions expect scrape results by
        // then.
        library.findMediaByIds(paths, "dav1")

        // first() takes one emission of the aggregated flow, so the list is whatever the library
        // holds at that moment.
        val items = MediaAggregator(library).observeAggregatedMedia().first()
        // Newest first: the two episodes are one series, the movie is matched on TMDB.
        assertEquals(listOf("The.Movie.2010.sample.mkv", "ABCD-123.mp4", "The Show", "The Movie"), items.map { it.title })
        // Index 2 is the series because the asserted order puts it after the two unmatched files.
        val show = items[2] as UnifiedMediaItem.SeriesItem
        // Both episode files fold into one SeriesItem: TMDB id 201 with an episode count of 2.
        assertEquals(201 to 2, show.tmdbId to show.episodeCount)
        assertEquals(101, (items[3] as UnifiedMediaItem.LocalItem).tmdbId)
        // The adult file is never matched, and the sample clip is not scraped at all.
        val status = database.mediaDao().getFilesBySourceId("dav1").associate { it.localPath to it.scrapeStatus }
        assertEquals(ScrapeStatus.FAILED, status["/dav/ABCD-123.mp4"])
        assertEquals(ScrapeStatus.PENDING, status["/dav/The.Movie.2010.sample.mkv"])
    }

    @Test
    fun browsePositionIsRememberedAfterRestart() = runBlocking {
        // The detail screen saves the season and episode being browsed under the series key.
        repository(restartDatabase(context)).run {
            // The second save has a null episode and still replaces the first, as the read-back of
            // 4 to null shows.
            findMediaPage("tv_1399", 3, 5)
            findMediaPage("tv_1399", 4, null)
        }
        // A fresh restartDatabase call proves the position was stored; the !! fails the test if
        // nothing comes back.
        val position = repository(restartDatabase(context)).updateMediaTitle("tv_1399")!!
        assertEquals(4 to null, position.seasonNumber to position.episodeNumber)
    }

    @Test
    fun favouritesAreAddedListedAndRemovedWithThePendingSyncFlag() = runBlocking {
        val library = repository(restartDatabase(context))
        // The arguments are a TMDB id, a media type, a title and a poster path.
        library.updateMediaDetails(101, "movie", "The Movie", "/p101.jpg")
        library.updateMediaDetails(201, "tv", "The Show", "/p201.jpg")
        assertTrue(library.observeMediaItem(101, "movie"))
        // Both wait for the cloud sync; the sync marks what it has pushed.
        assertEquals(setOf(101 to "PENDING_ADD", 201 to "PENDING_ADD"), library.deleteMediaList().map { it.tmdbId to it.syncStatus }.toSet())
        // Marking 201 as SYNCED is why only 101 shows up in the pending list after the removal
        // below.
        library.updateMediaSourcePath(201, "tv", "SYNCED")

        // Removing keeps the row as PENDING_REMOVE until the sync has told the account, then it goes.
        val reopened = repository(restartDatabase(context))
        reopened.removeFromFavorites(101, "movie")
        assertFalse(reopened.observeMediaItem(101, "movie"))
        assertEquals(listOf(101 to "PENDING_REMOVE"), reopened.deleteMediaList().map { it.tmdbId to it.syncStatus })
        // This call is what lets the PENDING_REMOVE row go: afterwards only The Show is listed and
        // nothing is left pending.
        reopened.updatePlaybackPosition(101, "movie")
        // removeDuplicateMedia returns the favourites that are still shown, here only the synced
        // series.
        assertEquals(listOf("The Show"), reopened.removeDuplicateMedia().map { it.title })
        assertEquals(emptyList<Any>(), reopened.deleteMediaList())
    }
}
