/*
 * Checks the database migrations in two ways. The first test writes a version 35 database file
 * from a SQL resource, opens it through AppDatabase so the migrations run up to version 38, and
 * reads rows back through the DAOs. The second builds a minimal in-memory schema at version 30 and
 * calls MIGRATION_30_31 directly, to see how it merges favorites.
 */
package com.garretec.tv.data.database

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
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
        // The databases directory may not exist yet in a fresh Robolectric app, and the file can't
        // be created without it.
        file.parentFile!!.mkdirs()
        val script = javaClass.getResource("/db/local_media_v35.sql")!!.readText()
        // The script runs one line at a time, skipping blank lines and lines starting with --, so
        // every statement in it must fit on a single line. The database is closed before
        // AppDatabase opens the same file.
        SQLiteDatabase.openOrCreateDatabase(file, null).use { db ->
            script.lines().filter { it.isNotBlank() && !it.startsWith("--") }.forEach { db.execSQL(it) }
        }

        // restartDatabase drops any cached instance, so getDatabase opens this file and migrates
        // it from the script's version.
        val database = restartDatabase(context)

        val history = database.historyDao().getByMediaPath("/movies/Heat (1995).mkv")
        assertNotNull(history)
        // 35 -> 36 links the history row to the source of its media row.
        assertEquals("nas1", history!!.sourceId)
        assertEquals(600000L, history.positionTicks)
        // The media row is looked up by path and source together, the same pair the migrated
        // history row now carries.
        assertEquals("Heat", database.mediaDao().getByPathAndSource("/movies/Heat (1995).mkv", "nas1")!!.title)
        assertEquals(1, database.favoritesDao().getAll().size)
        assertEquals(1, database.mediaSourceDao().getSourceCount())
        // The version Room must end at; this number has to rise whenever the database version
        // does.
        assertEquals(38, database.openHelper.readableDatabase.version)
    }

    @Test
    fun favoritesOfTwoCopiesOfOneFilmBecomeOneFavorite() {
        // name(null) makes the database in-memory, and the callback declares version 30 with empty
        // onCreate and onUpgrade, so only the tables created below exist when the migration runs.
        val config = SupportSQLiteOpenHelper.Configuration.builder(context).name(null)
            .callback(object : SupportSQLiteOpenHelper.Callback(30) {
                override fun onCreate(db: SupportSQLiteDatabase) {}
                override fun onUpgrade(db: SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) {}
            }).build()
        FrameworkSQLiteOpenHelperFactory().create(config).use { helper ->
            val db = helper.writableDatabase
            db.execSQL("CREATE TABLE media (localPath TEXT NOT NULL PRIMARY KEY, tmdbId INTEGER, mediaType TEXT, title TEXT, posterPath TEXT)")
            db.execSQL("CREATE TABLE favorites (mediaPath TEXT NOT NULL PRIMARY KEY, dateAdded INTEGER NOT NULL)")
            // Two files of the same film, both with tmdbId 949, each with its own favorite dated
            // 100 and 200.
            db.execSQL("INSERT INTO media VALUES ('/movies/Heat.1080p.mkv', 949, 'movie', 'Heat', '/p949.jpg'), ('/movies/Heat.2160p.mkv', 949, 'movie', 'Heat', '/p949.jpg')")
            db.execSQL("INSERT INTO favorites VALUES ('/movies/Heat.1080p.mkv', 100), ('/movies/Heat.2160p.mkv', 200)")

            // 30 -> 31 keys favorites by film: both copies' favorites become one, from the first.
            MIGRATION_30_31.migrate(db)

            db.query("SELECT tmdbId, dateAdded FROM favorites").use { rows ->
                assertEquals(1, rows.count)
                rows.moveToFirst()
                // The one favorite left carries tmdbId 949 and dateAdded 100 from the 1080p copy,
                // not 200.
                assertEquals(949 to 100L, rows.getInt(0) to rows.getLong(1))
            }
        }
    }
}
