/*
 * Checks PlaybackHistoryRepositoryImpl and GetContinueWatchingUseCase over a database restarted
 * between writing and reading, so saved progress must persist. Three movies are added to a local
 * source and each is played to a different point of a 1_000-tick duration; the continue-watching
 * list must show only the unfinished ones, newest first, with their percentages. markAsWatched
 * then removes an item from the list.
 */
package com.garretec.mobile.data.playback

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.garretec.mobile.domain.playback.GetContinueWatchingUseCase
import com.garretec.tv.data.database.entity.MediaEntity
import com.garretec.tv.data.database.entity.MediaSourceEntity
import com.garretec.tv.data.database.entity.SourceType
import com.garretec.tv.data.database.entity.PlaybackHistory
import com.garretec.tv.data.database.restartDatabase
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WatchHistoryTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun progressIsSavedAndContinueWatchingListsUnfinishedItemsNewestFirst() = runBlocking {
        val database = restartDatabase(context)
        database.mediaSourceDao().insertSource(
            MediaSourceEntity(id = "local1", name = "Films", type = SourceType.LOCAL, baseUrl = "/films", normalizedPath = "/", credentials = null)
        )
        database.mediaDao().insertAll(listOf("Heat", "Ronin", "Alien").map {
            MediaEntity(localPath = "/films/$it.mkv", sourceId = "local1", title = it, mediaType = "movie")
        })
        val history = PlaybackHistoryRepositoryImpl(database.historyDao(), database.mediaDao())
        fun played(title: String, position: Long, at: Long) = PlaybackHistory(
            mediaPath = "/films/$title.mkv", positionTicks = position, durationTicks = 1_000, lastPlayedDate = at
        )
        // A blank sourceId is filled from the library row with the same path.
        history.saveProgress(played("Heat", 400, at = 1_000))
        history.saveProgress(played("Ronin", 300, at = 3_000))
        // Alien at 990 of 1_000 ticks, 99 percent, counts as finished and is left out below.
        history.saveProgress(played("Alien", 990, at = 2_000))
        assertEquals(400L, history.getProgress("/films/Heat.mkv", "local1")?.positionTicks)

        // Reopened after a restart, the list shows unfinished items, newest first; Alien is finished.
        val reopened = restartDatabase(context)
        val continueWatching = GetContinueWatchingUseCase(
            PlaybackHistoryRepositoryImpl(reopened.historyDao(), reopened.mediaDao()), reopened.mediaDao()
        )
        // Ronin, last played at 3_000, is newer than Heat at 1_000, so it comes first.
        assertEquals(listOf("Ronin", "Heat"), continueWatching().map { it.mediaItem.title })
        // Percentages are position over duration: 300 / 1_000 gives 30 and 400 / 1_000 gives 40.
        assertEquals(listOf(30, 40), continueWatching().map { it.progressPercent })

        // Watching Ronin to the end takes it off the list.
        PlaybackHistoryRepositoryImpl(reopened.historyDao(), reopened.mediaDao()).markAsWatched("/films/Ronin.mkv", "local1")
        assertEquals(listOf("Heat"), continueWatching().map { it.mediaItem.title })
    }
}
