package com.garretec.tv.data.database

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.garretec.tv.data.database.entity.BrowsePosition
import com.garretec.tv.data.database.entity.MediaVersionPreference
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PreferencesRememberedTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun versionChoiceAndBrowsePositionAreRememberedAfterRestart() = runBlocking {
        val first = restartDatabase(context)
        first.mediaVersionPreferenceDao().save(MediaVersionPreference(603, "movie", "2160p-remux", 1L))
        first.mediaVersionPreferenceDao().save(MediaVersionPreference(603, "movie", "1080p-web", 2L))
        first.browsePositionDao().upsert(BrowsePosition("tv_1399", 3, 5, 10L))
        first.browsePositionDao().upsert(BrowsePosition("tv_1399", 4, null, 20L))

        val database = restartDatabase(context)
        assertEquals("1080p-web", database.mediaVersionPreferenceDao().get(603, "movie")?.versionKey)
        val position = database.browsePositionDao().getBySeriesKey("tv_1399")!!
        assertEquals(4, position.seasonNumber)
        assertEquals(null, position.episodeNumber)
    }
}
