package com.garretec.tv.data.database

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import timber.log.Timber

/**
 * Migration from version 18 to 19
 * 
 * This migration adds new columns to the media table:
 * - tmdbRating (REAL) - idempotent: checks if column exists
 * - tmdbVoteCount (INTEGER) - idempotent: checks if column exists
 * - tmdbSyncDate (INTEGER) - idempotent: checks if column exists
 * - logoUrl (TEXT) - idempotent: checks if column exists
 * - hasBackdrop (INTEGER flag) - idempotent: checks if column exists
 * 
 * IDEMPOTENCY: This migration can be run multiple times safely without errors.
 * Each column existence is checked before adding, and index creation uses IF NOT EXISTS.
 * 
 * Safety:
 * - Uses IF NOT EXISTS where applicable for index creation
 * - Checks column existence before adding to prevent duplicate column errors
 * - Initializes hasBackdrop based on existing backdropPath values
 * - Creates composite index for efficient filtering queries
 */
object Migration18To19 : Migration(18, 19) {
    
    /**
     * Check if an index exists in the database
     */
    private fun checkIndexExists(database: SupportSQLiteDatabase, indexName: String): Boolean {
        // The bound parameter matches the exact index name in sqlite_master. The result is true
        // when at least one row comes back.
        val cursor = database.query(
            "SELECT name FROM sqlite_master WHERE type='index' AND name=?",
            arrayOf(indexName)
        )
        cursor.use {
            return it.count > 0
        }
    }
    
    /**
     * Get list of existing columns in the media table
     */
    private fun getExistingColumns(database: SupportSQLiteDatabase): Set<String> {
        val columns = mutableSetOf<String>()
        val cursor = database.query("PRAGMA table_info(media)")
        cursor.use {
            val nameIndex = it.getColumnIndex("name")
            while (it.moveToNext()) {
                if (nameIndex >= 0) {
                    columns.add(it.getString(nameIndex))
                }
            }
        }
        return columns
    }
    
    /**
     * Verify migration success by checking that all expected columns exist
     */
    private fun verifyMigration(database: SupportSQLiteDatabase) {
        val existingColumns = getExistingColumns(database)
        // Only three of the five added columns are checked. A missing one throws, and the catch in
        // migrate wraps that exception again.
        val expectedColumns = listOf("hasBackdrop", "tmdbRating", "logoUrl")
        
        for (column in expectedColumns) {
            if (!existingColumns.contains(column)) {
                throw IllegalStateException("Migration verification failed: column '$column' not found after migration")
            }
        }
        
        Timber.i("\ud83d\uddc4\ufe0f [Migration18To19] Migration verified successfully. Total columns: ${existingColumns.size}")
    }
    
    override fun migrate(database: SupportSQLiteDatabase) {
        Timber.i("\ud83d\uddc4\ufe0f [Migration18To19] Starting migration from version 18 to 19")
        
        try {
            // The column set is read once, before any ALTER, so every check below reflects the
            // table as it was on entry.
            val existingColumns = getExistingColumns(database)
            Timber.d("\ud83d\uddc4\ufe0f [Migration18To19] Existing columns: $existingColumns")
            
            // Add tmdbRating column if not exists
            if (!existingColumns.contains("tmdbRating")) {
                database.execSQL("ALTER TABLE media ADD COLUMN tmdbRating REAL")
                Timber.i("\ud83d\uddc4\ufe0f [Migration18To19] Added column: tmdbRating")
            } else {
                Timber.d("\ud83d\uddc4\ufe0f [Migration18To19] Column already exists: tmdbRating")
            }
            
            // Add tmdbVoteCount column if not exists
            if (!existingColumns.contains("tmdbVoteCount")) {
                database.execSQL("ALTER TABLE media ADD COLUMN tmdbVoteCount INTEGER")
                Timber.i("\ud83d\uddc4\ufe0f [Migration18To19] Added column: tmdbVoteCount")
            } else {
                Timber.d("\ud83d\uddc4\ufe0f [Migration18To19] Column already exists: tmdbVoteCount")
            }
            
            // Add tmdbSyncDate column if not exists
            if (!existingColumns.contains("tmdbSyncDate")) {
                database.execSQL("ALTER TABLE media ADD COLUMN tmdbSyncDate INTEGER")
                Timber.i("\ud83d\uddc4\ufe0f [Migration18To19] Added column: tmdbSyncDate")
            } else {
                Timber.d("\ud83d\uddc4\ufe0f [Migration18To19] Column already exists: tmdbSyncDate")
            }
            
            // Add logoUrl column if not exists
            if (!existingColumns.contains("logoUrl")) {
                database.execSQL("ALTER TABLE media ADD COLUMN logoUrl TEXT")
                Timber.i("\ud83d\uddc4\ufe0f [Migration18To19] Added column: logoUrl")
            } else {
                Timber.d("\ud83d\uddc4\ufe0f [Migration18To19] Column already exists: logoUrl")
            }
            
            // Add hasBackdrop column if not exists
            if (!existingColumns.contains("hasBackdrop")) {
                // A NOT NULL column added to a populated table needs a DEFAULT, so existing rows
                // first get 0. The UPDATE after it then sets 1 where backdropPath is neither null
                // nor ''.
                database.execSQL("ALTER TABLE media ADD COLUMN hasBackdrop INTEGER NOT NULL DEFAULT 0")
                Timber.i("\ud83d\uddc4\ufe0f [Migration18To19] Added column: hasBackdrop")
                
                // Initialize hasBackdrop based on existing backdropPath
                database.execSQL("UPDATE media SET hasBackdrop = 1 WHERE backdropPath IS NOT NULL AND backdropPath != ''")
                Timber.i("\ud83d\uddc4\ufe0f [Migration18To19] Initialized hasBackdrop values")
            } else {
                // When hasBackdrop already exists, its values are left as they are and no backfill
                // runs.
                Timber.d("\ud83d\uddc4\ufe0f [Migration18To19] Column already exists: hasBackdrop")
            }
            
            // Create composite index if not exists
            if (!checkIndexExists(database, "index_media_hasBackdrop_tmdbRating")) {
                // The sqlite_master check and IF NOT EXISTS guard the same case, so a rerun on a
                // table that already has the index changes nothing.
                database.execSQL("CREATE INDEX IF NOT EXISTS index_media_hasBackdrop_tmdbRating ON media(hasBackdrop, tmdbRating)")
                Timber.i("\ud83d\uddc4\ufe0f [Migration18To19] Created index: index_media_hasBackdrop_tmdbRating")
            } else {
                Timber.d("\ud83d\uddc4\ufe0f [Migration18To19] Index already exists: index_media_hasBackdrop_tmdbRating")
            }
            
            // Verify migration success
            verifyMigration(database)
            
            Timber.i("\ud83d\uddc4\ufe0f [Migration18To19] Migration completed successfully")
        } catch (e: Exception) {
            Timber.e(e, "\ud83d\uddc4\ufe0f [Migration18To19] Migration failed")
            // Any failure, including a failed verification, leaves migrate as
            // IllegalStateException with the original exception as cause.
            throw IllegalStateException("Failed to migrate database from version 18 to 19", e)
        }
    }
}
