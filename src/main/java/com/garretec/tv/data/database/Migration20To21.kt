package com.garretec.tv.data.database

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import timber.log.Timber

/**
 * Migration from version 20 to 21
 * 
 * This migration repairs data inconsistencies in the hasBackdrop column.
 * It ensures that the hasBackdrop flag is correctly set based on backdropPath.
 * Failures are logged and not rethrown.
 */
object Migration20To21 : Migration(20, 21) {
    /**
     * Unlike the other migrations here, errors are logged and swallowed, so migrate returns
     * normally even when the repair fails.
     */
    override fun migrate(database: SupportSQLiteDatabase) {
        Timber.i("\ud83d\uddc4\ufe0f [Migration20To21] Starting data repair migration")
        // Rows already at 1 are never touched, so this can only raise flags. For example,
        // backdropPath 'a.jpg' with 0 becomes 1, while '' with 0 stays 0.
        try {
            // Repair hasBackdrop column based on backdropPath
            database.execSQL("""
                UPDATE media 
                SET hasBackdrop = CASE 
                    WHEN backdropPath IS NOT NULL AND backdropPath != '' THEN 1 
                    ELSE 0 
                END
                WHERE hasBackdrop IS NULL OR hasBackdrop = 0
            """)
            
            // Count all entries that now have a backdrop
            val count = database.query("SELECT COUNT(*) FROM media WHERE hasBackdrop = 1").use {
                // The count is used only for the log line.
                it.moveToFirst()
                it.getInt(0)
            }
            
            Timber.i("\ud83d\uddc4\ufe0f [Migration20To21] Data repair completed. eligible entries with backdrop: $count")
        } catch (e: Exception) {
            Timber.e(e, "\ud83d\uddc4\ufe0f [Migration20To21] Migration failed")
        }
    }
}
