/*
 * Rebuilds playback_history for schema version 37 by copying its rows into a new table that adds
 * nullable tmdbId and mediaType columns, then creates media_version_preference. All steps share
 * one transaction. Any throw, including the row-count mismatch, skips setTransactionSuccessful, so
 * endTransaction rolls every step back.
 */
package com.garretec.tv.data.database

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

val MIGRATION_36_37 =
    object : Migration(36, 37) {
        // Counts the rows of the named table. The name goes straight into the SQL text, so callers
        // pass only fixed table names.
        private fun migrateCount(
            database: SupportSQLiteDatabase,
            table: String,
        ): Long = database.query("SELECT COUNT(*) FROM $table").use { cursor -> check(cursor.moveToFirst()); cursor.getLong(0) }

        override fun migrate(database: SupportSQLiteDatabase) {
            database.beginTransaction(); try {
                val count = migrateCount(database, "playback_history")
                database.execSQL("CREATE TABLE playback_history_v37 (\n    mediaPath TEXT NOT NULL, sourceId TEXT NOT NULL DEFAULT '',\n    positionTicks INTEGER NOT NULL, durationTicks INTEGER, lastPlayedDate INTEGER NOT NULL,\n    sourceType TEXT NOT NULL DEFAULT 'LOCAL', mediaTitle TEXT, thumbnailUrl TEXT,\n    backdropUrl TEXT, episodeStillUrl TEXT, seriesName TEXT, seasonNumber INTEGER,\n    episodeNumber INTEGER, episodeName TEXT, tmdbId INTEGER, mediaType TEXT,\n    PRIMARY KEY(mediaPath, sourceId)\n)")
                // tmdbId and mediaType are left out of the copy, so every migrated row gets null
                // in both. A duplicate (mediaPath, sourceId) pair in the old rows would break the
                // new primary key and abort the migration.
                database.execSQL("INSERT INTO playback_history_v37 (mediaPath, sourceId, positionTicks, durationTicks,\n    lastPlayedDate, sourceType, mediaTitle, thumbnailUrl, backdropUrl, episodeStillUrl,\n    seriesName, seasonNumber, episodeNumber, episodeName)\nSELECT mediaPath, sourceId, positionTicks, durationTicks, lastPlayedDate, sourceType,\n    mediaTitle, thumbnailUrl, backdropUrl, episodeStillUrl, seriesName, seasonNumber,\n    episodeNumber, episodeName FROM playback_history")
                if (migrateCount(database, "playback_history_v37") != count) error("History row count changed during V37 migration")
                // The old table is dropped only after the count check. Its indexes go with it,
                // which is why the three indexes are recreated on the renamed table.
                database.execSQL("DROP TABLE playback_history"); database.execSQL("ALTER TABLE playback_history_v37 RENAME TO playback_history")
                database.execSQL("CREATE INDEX idx_last_played_date ON playback_history(lastPlayedDate DESC)")
                database.execSQL("CREATE INDEX idx_source_type ON playback_history(sourceType)")
                database.execSQL("CREATE INDEX index_playback_history_sourceId ON playback_history(sourceId)")
                database.execSQL("CREATE TABLE IF NOT EXISTS media_version_preference (\n    tmdbId INTEGER NOT NULL, mediaType TEXT NOT NULL,\n    versionKey TEXT NOT NULL, updatedAt INTEGER NOT NULL,\n    PRIMARY KEY(tmdbId, mediaType)\n)")
                database.setTransactionSuccessful()
            } finally { database.endTransaction() }
        }
    }
