/*
 * Creates browse_position in one transaction, with one row per seriesKey holding a season, a
 * nullable episodeNumber and a lastBrowseTime, plus a descending index on lastBrowseTime. IF NOT
 * EXISTS on both statements lets the step run on a database that already has them.
 */
@file:JvmName("Migration29To30Kt")

package com.garretec.tv.data.database

import android.util.Log
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

internal val MIGRATION_29_30 = object : Migration(29, 30) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.beginTransaction()
        try {
            database.execSQL("""
                CREATE TABLE IF NOT EXISTS browse_position (
                    seriesKey TEXT PRIMARY KEY NOT NULL,
                    seasonNumber INTEGER NOT NULL,
                    episodeNumber INTEGER,
                    lastBrowseTime INTEGER NOT NULL
                )
            """)

            database.execSQL(
                "CREATE INDEX IF NOT EXISTS idx_browse_time ON browse_position (lastBrowseTime DESC)"
            )

            Log.i("AppDatabase", "Migration 29->30: browse_position table created successfully")
            database.setTransactionSuccessful()
        } catch (e: Exception) {
            Log.e("AppDatabase", "Migration 29->30 failed, rolling back", e)
            // Rethrowing after the log lets endTransaction roll back, and the failure is passed
            // out of migrate.
            throw e
        } finally {
            database.endTransaction()
        }
    }
}
