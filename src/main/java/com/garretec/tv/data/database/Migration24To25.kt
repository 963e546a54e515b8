/*
 * Adds four nullable episode columns to playback_history, seriesName, seasonNumber, episodeNumber
 * and episodeName, inside an explicit transaction, logging progress and rethrowing any error.
 */
package com.garretec.tv.data.database

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import timber.log.Timber

val MIGRATION_24_25 = object : Migration(24, 25) {
    override fun migrate(db: SupportSQLiteDatabase) {
        Timber.i("[Migration 24\u219225] Starting migration...")
        
        try {
            // Use transaction for atomicity
            db.beginTransaction()
            
            // Add episode info columns to playback_history
            db.execSQL("ALTER TABLE playback_history ADD COLUMN seriesName TEXT")
            db.execSQL("ALTER TABLE playback_history ADD COLUMN seasonNumber INTEGER")
            db.execSQL("ALTER TABLE playback_history ADD COLUMN episodeNumber INTEGER")
            db.execSQL("ALTER TABLE playback_history ADD COLUMN episodeName TEXT")
            
            Timber.i("[Migration 24\u219225] \u2705 Added episode info columns")
            
            // Only marking the transaction successful lets endTransaction commit; if any ALTER
            // throws, this line is skipped and all four columns roll back together.
            db.setTransactionSuccessful()
            Timber.i("[Migration 24\u219225] \u2705 Migration completed successfully")
        } catch (e: Exception) {
            Timber.e(e, "[Migration 24\u219225] \u274c Migration failed")
            throw e
        } finally {
            // Runs on success and failure alike, so every beginTransaction is matched.
            db.endTransaction()
        }
    }
}
