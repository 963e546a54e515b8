package com.garretec.tv.data.database

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import timber.log.Timber

/**
 * Migration from version 27 to 28: Add scrapeStatus column to media table
 * 
 * The migration:
 * 1. Adds the scrapeStatus column with default PENDING
 * 2. Migrates existing data:
 *    - If tmdbId is not null → SUCCESS
 *    - If tmdbId is null → PENDING
 * 3. Creates an index on scrapeStatus for efficient queries
 */
val MIGRATION_27_28 = object : Migration(27, 28) {
    override fun migrate(database: SupportSQLiteDatabase) {
        Timber.i("[Migration 27\u219228] Starting scrapeStatus migration...")
        
        try {
            // The column, the backfill and the index commit together. If any step throws,
            // endTransaction in finally rolls all three back.
            database.beginTransaction()
            
            // Step 1: Add scrapeStatus column
            database.execSQL("ALTER TABLE media ADD COLUMN scrapeStatus TEXT NOT NULL DEFAULT 'PENDING'")
            // The UPDATE below rewrites every row, not just the default: a row with tmdbId 603
            // becomes 'SUCCESS', and one with null stays 'PENDING'. These strings must match
            // ScrapeStatus names, since Converters stores value.name and reads unknown names back
            // as PENDING.
            Timber.d("[Migration 27\u219228] Added scrapeStatus column")
            
            // Step 2: Migrate existing data
            // If tmdbId is not null → SUCCESS (was successfully scraped)
            // If tmdbId is null → PENDING (needs scraping)
            database.execSQL("""
                UPDATE media SET
                    scrapeStatus = CASE
                        WHEN tmdbId IS NOT NULL THEN 'SUCCESS'
                        ELSE 'PENDING'
                    END
            """)
            Timber.d("[Migration 27\u219228] Migrated existing data")
            
            // Step 3: Create index on scrapeStatus
            database.execSQL("CREATE INDEX IF NOT EXISTS index_media_scrapeStatus ON media(scrapeStatus)")
            // The index is created after the backfill, so it is built from the final values rather
            // than being updated row by row.
            Timber.d("[Migration 27\u219228] Created scrapeStatus index")
            
            database.setTransactionSuccessful()
            Timber.i("[Migration 27\u219228] Migration completed successfully")
        } catch (e: Exception) {
            Timber.e(e, "[Migration 27\u219228] Migration failed")
            throw e
        } finally {
            database.endTransaction()
        }
    }
}
