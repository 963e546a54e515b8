/*
 * Creates the episode_segment table in one transaction, with IF NOT EXISTS on the table and its
 * index so a repeat run changes nothing. Each row holds a segmentType span from startMs to endMs
 * for one imdbId, season and episode, along with a confidence, a submissionCount and an updatedAt.
 */
@file:JvmName("Migration31To32Kt")

package com.garretec.tv.data.database

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

internal val MIGRATION_31_32 = object : Migration(31, 32) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.beginTransaction()
        try {
            database.execSQL("""
                CREATE TABLE IF NOT EXISTS episode_segment (
                    id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
                    imdbId TEXT NOT NULL,
                    season INTEGER NOT NULL,
                    episode INTEGER NOT NULL,
                    segmentType TEXT NOT NULL,
                    startMs INTEGER NOT NULL,
                    endMs INTEGER NOT NULL,
                    confidence REAL NOT NULL,
                    submissionCount INTEGER NOT NULL,
                    updatedAt INTEGER NOT NULL
                )
            """)
            // The unique index allows only one row per imdbId, season, episode and segmentType, so
            // a second plain insert for the same segment conflicts.
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS index_episode_segment_imdbId_season_episode_segmentType ON episode_segment(imdbId, season, episode, segmentType)")
            android.util.Log.i("AppDatabase", "Migration 31->32: episode_segment table created successfully")
            database.setTransactionSuccessful()
        } catch (e: Exception) {
            android.util.Log.e("AppDatabase", "Migration 31->32 failed, rolling back", e)
            throw e
        } finally {
            database.endTransaction()
        }
    }
}
