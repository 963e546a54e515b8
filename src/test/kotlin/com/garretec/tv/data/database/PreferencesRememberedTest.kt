/*
 * Saves two version choices for the same film through mediaVersionPreferenceDao, reopens the
 * database, and checks that get returns the later choice for that id and type.
 */
package com.garretec.tv.data.database

import android.content.Context
import androidx.test.core.app.ApplicationProvider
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
    fun versionChoiceIsRememberedAfterRestart() = runBlocking {
        val first = restartDatabase(context)
        first.mediaVersionPreferenceDao().save(MediaVersionPreference(603, "movie", "2160p-remux", 1L))
        // Same id 603 and type movie as the line above, with a later timestamp, 2 against 1.
        first.mediaVersionPreferenceDao().save(MediaVersionPreference(603, "movie", "1080p-web", 2L))

        // Reopening makes the read come from the database file rather than from the first
        // instance.
        val database = restartDatabase(context)
        assertEquals("1080p-web", database.mediaVersionPreferenceDao().get(603, "movie")?.versionKey)
    }
}
