/*
 * Defines the 23 to 24 migration, which adds the nullable TEXT columns backdropUrl and
 * episodeStillUrl to playback_history with one ALTER statement each, logging after each.
 */
package com.garretec.tv.data.database

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import timber.log.Timber

val MIGRATION_23_24 = object : Migration(23, 24) {
    override fun migrate(db: SupportSQLiteDatabase) {
        Timber.i("[Migration 23\u219224] Starting migration...")
        try {
            db.execSQL("""
                ALTER TABLE playback_history 
                ADD COLUMN backdropUrl TEXT
            """.trimIndent())
            Timber.i("[Migration 23\u219224] Added backdropUrl column")

            db.execSQL("""
                ALTER TABLE playback_history 
                ADD COLUMN episodeStillUrl TEXT
            """.trimIndent())
            Timber.i("[Migration 23\u219224] Added episodeStillUrl column")

            Timber.i("[Migration 23\u219224] Migration completed successfully")
        } catch (e: Exception) {
            Timber.e(e, "[Migration 23\u219224] Migration failed")
            // Rethrows the same exception unchanged after logging, so whatever runs the migration
            // sees the failure instead of a silent success.
            throw e
        }
    }
}
