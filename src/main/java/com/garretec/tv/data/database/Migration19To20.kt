package com.garretec.tv.data.database

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import timber.log.Timber

/**
 * Migration from version 19 to 20
 * 
 * This migration rebuilds the media table so that its nullable columns
 * no longer carry DEFAULT NULL specifications.
 * 
 * The migration:
 * 1. Creates a new table with correct schema (without DEFAULT NULL for nullable columns)
 * 2. Copies all data from the old table
 * 3. Drops the old table
 * 4. Renames the new table
 * 5. Recreates all indexes
 * 
 * Safety:
 * - All rows are copied to the new table
 * - Verification after migration
 * - Proper error handling and logging
 */
object Migration19To20 : Migration(19, 20) {
    
    override fun migrate(database: SupportSQLiteDatabase) {
        Timber.i("\ud83d\uddc4\ufe0f [Migration19To20] Starting schema fix migration")
        
        // Every step below runs inside this try, so a failure at any step, including the final
        // check, lands in the single catch.
        try {
            // Step 1: Create new table with correct schema
            database.execSQL("""
                CREATE TABLE media_new (
                    localPath TEXT NOT NULL,
                    sourceId TEXT NOT NULL,
                    title TEXT NOT NULL,
                    year INTEGER,
                    tmdbId INTEGER,
                    imdbId TEXT,
                    tvdbId INTEGER,
                    mediaType TEXT NOT NULL,
                    seriesName TEXT,
                    seasonNumber INTEGER,
                    episodeNumber INTEGER,
                    overview TEXT,
                    genres TEXT,
                    posterPath TEXT,
                    backdropPath TEXT,
                    logoPath TEXT,
                    logoUrl TEXT,
                    stillPath TEXT,
                    dateAdded INTEGER NOT NULL,
                    lastScanned INTEGER NOT NULL,
                    lastScrapeDate INTEGER,
                    sourceType TEXT NOT NULL,
                    remoteUrl TEXT,
                    parentPath TEXT,
                    fileSize INTEGER NOT NULL DEFAULT 0,
                    isDocumentary INTEGER NOT NULL DEFAULT 0,
                    videoIdentity TEXT,
                    audioIdentity TEXT,
                    hdrIdentity TEXT,
                    remoteLastModified INTEGER,
                    missingCount INTEGER NOT NULL DEFAULT 0,
                    imdbRating REAL,
                    metacriticScore INTEGER,
                    rtTomatometer INTEGER,
                    rtAudienceScore INTEGER,
                    runtimeMinutes INTEGER,
                    tagline TEXT,
                    productionCompaniesJson TEXT,
                    productionCountries TEXT,
                    status TEXT,
                    originalLanguage TEXT,
                    trailersJson TEXT,
                    omdbSyncDate INTEGER,
                    tmdbRating REAL,
                    tmdbVoteCount INTEGER,
                    tmdbSyncDate INTEGER,
                    hasBackdrop INTEGER NOT NULL DEFAULT 0,
                    backdropFocalX INTEGER,
                    backdropFocalY INTEGER,
                    PRIMARY KEY (localPath, sourceId),
                    FOREIGN KEY (sourceId) REFERENCES media_sources(id) ON DELETE RESTRICT
                )
            """)
            // CREATE TABLE has no IF NOT EXISTS, so this point is reached only if media_new did
            // not exist beforehand.
            Timber.i("\ud83d\uddc4\ufe0f [Migration19To20] Created new table without DEFAULT NULL")
            
            // Step 2: Copy all data from old table
            database.execSQL("""
                INSERT INTO media_new SELECT 
                    localPath, sourceId, title, year, tmdbId, imdbId, tvdbId, mediaType,
                    seriesName, seasonNumber, episodeNumber, overview, genres,
                    posterPath, backdropPath, logoPath, logoUrl, stillPath, dateAdded,
                    lastScanned, lastScrapeDate, sourceType, remoteUrl, parentPath,
                    fileSize, isDocumentary, videoIdentity, audioIdentity, hdrIdentity,
                    remoteLastModified, missingCount,
                    imdbRating, metacriticScore, rtTomatometer, rtAudienceScore,
                    runtimeMinutes, tagline, productionCompaniesJson, productionCountries,
                    status, originalLanguage, trailersJson, omdbSyncDate,
                    tmdbRating, tmdbVoteCount, tmdbSyncDate,
                    hasBackdrop, backdropFocalX, backdropFocalY
                FROM media
            """)
            // INSERT without a column list maps values by position, so the SELECT names the old
            // columns in exactly the CREATE TABLE order. A column added to one list must go in the
            // same place in the other, and any column missing from the old table makes the copy
            // throw. The count reads the old table, which still holds the copied rows here.
            val rowCount = database.query("SELECT COUNT(*) FROM media").use {
                it.moveToFirst()
                it.getInt(0)
            }
            Timber.i("\ud83d\uddc4\ufe0f [Migration19To20] Copied $rowCount rows")
            
            // Step 3: Drop old table
            database.execSQL("DROP TABLE media")
            // Dropping media also removes its indexes, which frees their names for step 5.
            Timber.i("\ud83d\uddc4\ufe0f [Migration19To20] Dropped old table")
            
            // Step 4: Rename new table
            database.execSQL("ALTER TABLE media_new RENAME TO media")
            Timber.i("\ud83d\uddc4\ufe0f [Migration19To20] Renamed table")
            
            // Step 5: Recreate indexes
            database.execSQL("CREATE INDEX index_media_sourceId ON media(sourceId)")
            // Plain CREATE INDEX succeeds only because the drop removed the old indexes of the
            // same names; run before the drop, these would clash.
            database.execSQL("CREATE INDEX index_media_parentPath ON media(parentPath)")
            database.execSQL("CREATE INDEX index_media_tmdbId ON media(tmdbId)")
            // Partial index: only rows with a non-null imdbId are indexed.
            database.execSQL("CREATE INDEX index_media_imdbId_notnull ON media(imdbId) WHERE imdbId IS NOT NULL")
            database.execSQL("CREATE INDEX index_media_hasBackdrop_tmdbRating ON media(hasBackdrop, tmdbRating)")
            Timber.i("\ud83d\uddc4\ufe0f [Migration19To20] Recreated all indexes")
            
            // Verify - check that columns no longer have DEFAULT NULL
            val columns = mutableSetOf<String>()
            // dflt_value holds each column's default as SQL text, so a column declared DEFAULT
            // NULL reports the string NULL, while one with no default reports SQL null, which
            // getString returns as null.
            database.query("PRAGMA table_info(media)").use { cursor ->
                val nameIndex = cursor.getColumnIndex("name")
                val defaultIndex = cursor.getColumnIndex("dflt_value")
                while (cursor.moveToNext()) {
                    val name = cursor.getString(nameIndex)
                    val defaultValue = if (defaultIndex >= 0) cursor.getString(defaultIndex) else null
                    columns.add(name)
                    
                    // Verify that nullable columns don't have DEFAULT NULL
                    val nullableColumns = listOf("tmdbRating", "tmdbVoteCount", "tmdbSyncDate", "logoUrl")
                    // Example: tmdbRating, added in 16 to 17 with DEFAULT NULL, would report NULL
                    // here and abort; rebuilt without a default, it reports null and passes.
                    // Columns such as fileSize, default 0, are not checked.
                    if (name in nullableColumns && defaultValue == "NULL") {
                        throw IllegalStateException("Column $name still has DEFAULT NULL")
                    }
                }
            }
            
            Timber.i("\ud83d\uddc4\ufe0f [Migration19To20] Migration completed successfully. Total columns: ${columns.size}")
            
        } catch (e: Exception) {
            Timber.e(e, "\ud83d\uddc4\ufe0f [Migration19To20] Migration failed")
            // The original exception, including the check's own IllegalStateException, is kept as
            // the cause, and rethrowing makes the migration fail instead of completing silently.
            throw IllegalStateException("Failed to migrate database from version 19 to 20", e)
        }
    }
}
