/*
 * Upgrades version 16 to 17 by adding three nullable TMDB columns to media, each declared DEFAULT
 * NULL.
 */
package com.garretec.tv.data.database

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Migration from version 16 to 17
 */
object Migration16To17 : Migration(16, 17) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // Existing rows read null in each new column until it is written.
        database.execSQL("ALTER TABLE media ADD COLUMN tmdbRating REAL DEFAULT NULL")
        database.execSQL("ALTER TABLE media ADD COLUMN tmdbVoteCount INTEGER DEFAULT NULL")
        database.execSQL("ALTER TABLE media ADD COLUMN tmdbSyncDate INTEGER DEFAULT NULL")
    }
}
