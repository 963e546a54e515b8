package com.garretec.tv.data.database

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppDatabaseMigrationTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun earlierDatabaseMigratesAndKeepsItsRows() = runBlocking {
        val file = context.getDatabasePath(AppDatabase.DATABASE_NAME)
        file.parentFile!!.mkdirs()
        val script = javaClass.getResource("/db/local_media_v35.sql")!!.readText()
        SQLiteDatabase.openOrCreateDatabase(file, null).use { db ->
            script.lines().filter { it.isNotBlank() && !it.startsWith("--") }.forEach { db.execSQL(it) }
        }

        val database = restartDatabase(context)

        val history = database.historyDao().getByMediaPath("/movies/Heat (1995).mkv")
        assertNotNull(history)
        // 35 -> 36 links the history row to the source of its media row.
        assertEquals("nas1", history!!.sourceId)
        assertEquals(600000L, history.positionTicks)
        assertEquals("Heat", database.mediaDao().getByPathAndSource("/movies/Heat (1995).mkv", "nas1")!!.title)
        assertEquals(1, database.favoritesDao().getAll().size)
        assertEquals(1, database.mediaSourceDao().getSourceCount())
        assertEquals(38, database.openHelper.readableDatabase.version)
    }
}
