/*
 * Defines the app's Room database over fourteen entity tables, the chain of schema migrations that
 * carries an installed database forward to version 38, and a process-wide singleton that opens it.
 * Callers get the database from getDatabase or getInstance and then reach tables only through the
 * DAO accessors that Room implements. On an upgrade Room runs the registered migrations in version
 * order, and every migration written out below moves the schema by exactly one version. When Room
 * finds no migration path from the installed version, the destructive fallback drops and recreates
 * the tables, so stored rows are lost. Each connection turns on SQLite foreign key enforcement as
 * it opens, and the media table's reference to media_sources relies on that.
 */
package com.garretec.tv.data.database

import android.content.Context
import android.util.Log
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

import com.garretec.tv.data.database.dao.BrowsePositionDao
import com.garretec.tv.data.database.dao.DetailMetaCacheDao
import com.garretec.tv.data.database.dao.EpisodeLockDao
import com.garretec.tv.data.database.dao.FavoritesDao
import com.garretec.tv.data.database.dao.HistoryDao
import com.garretec.tv.data.database.dao.MediaDao
import com.garretec.tv.data.database.dao.MediaSourceDao
import com.garretec.tv.data.database.dao.MediaVersionPreferenceDao
import com.garretec.tv.data.database.dao.ProgressSyncDao
import com.garretec.tv.data.database.dao.ResourceLibraryScopeDao
import com.garretec.tv.data.database.dao.SegmentDao
import com.garretec.tv.data.database.dao.SemanticCacheDao
import com.garretec.tv.data.database.entity.*

@Database(
    entities = [
        MediaEntity::class, MediaSourceEntity::class, PlaybackHistory::class, BrowsePosition::class, Favorite::class,
        DetailMetaCacheEntity::class, EpisodeLockEntity::class, SemanticCacheEntity::class,
        ResourceLibraryScopeEntity::class, MediaVersionPreference::class,
        ProgressOutboxEntity::class, CloudProgressEntity::class, ProgressSyncStateEntity::class, SegmentEntity::class
    ],
    version = 38,
    exportSchema = false,
    autoMigrations = []
)
/**
 * Room generates the concrete subclass from this declaration; the version number in the annotation
 * must equal the end point of the newest migration, and exportSchema set to false means no schema
 * JSON is written for Room to check migrations against.
 */
@TypeConverters(Converters::class)
abstract class AppDatabase : RoomDatabase() {

    // Each accessor is implemented by Room's generated code, so DAOs are obtained only through an
    // AppDatabase instance and share its connection pool and transactions.
    abstract fun mediaDao(): MediaDao
    abstract fun historyDao(): HistoryDao
    abstract fun browsePositionDao(): BrowsePositionDao
    abstract fun favoritesDao(): FavoritesDao
    abstract fun mediaSourceDao(): MediaSourceDao
    abstract fun detailMetaCacheDao(): DetailMetaCacheDao
    abstract fun episodeLockDao(): EpisodeLockDao
    abstract fun semanticCacheDao(): SemanticCacheDao
    abstract fun resourceLibraryScopeDao(): ResourceLibraryScopeDao
    abstract fun mediaVersionPreferenceDao(): MediaVersionPreferenceDao
    abstract fun progressSyncDao(): ProgressSyncDao
    abstract fun segmentDao(): SegmentDao

    // Holds the migration objects and the singleton; getDatabase registers the migrations here
    // when it builds the instance.
    companion object {
        /**
         * The file name Room opens on disk; a different name would open a separate, empty database
         * instead of upgrading the existing file.
         */
        const val DATABASE_NAME = "local_media.db"

        /**
         * Volatile makes a write from the thread that built the database visible to readers that
         * check INSTANCE outside the synchronized block.
         */
        @Volatile
        private var INSTANCE: AppDatabase? = null

        /**
         * SQLite can add a NOT NULL column only if it has a non-null default, so every existing
         * row receives sourceType 'LOCAL'.
         */
        val MIGRATION_3_4 = object : Migration(3, 4) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Add new columns for media sources
                database.execSQL("ALTER TABLE media ADD COLUMN sourceType TEXT DEFAULT 'LOCAL' NOT NULL")
                // Nullable, so existing rows get NULL here.
                database.execSQL("ALTER TABLE media ADD COLUMN remoteUrl TEXT")
            }
        }

        /**
         * Existing rows get a NULL lastScrapeDate.
         */
        val MIGRATION_4_5 = object : Migration(4, 5) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Add lastScrapeDate
                database.execSQL("ALTER TABLE media ADD COLUMN lastScrapeDate INTEGER")
            }
        }

        /**
         * Migration 5->6: Introduce multi-source architecture.
         *
         * CRITICAL: This migration MUST preserve existing local media entries.
         * We create a default "local" MediaSource and link all existing media to it.
         */
        val MIGRATION_5_6 = object : Migration(5, 6) {
            // The steps must run in this order: the table has to exist before its seed row is
            // inserted, and the sourceId column has to exist before the UPDATE fills it. The
            // dateAdded value is interpolated as the clock reading when the migration runs, and
            // itemCount is seeded as 0 without counting the linked media rows.
            override fun migrate(database: SupportSQLiteDatabase) {
                // 1. Create MediaSources table
                database.execSQL("""
                    CREATE TABLE IF NOT EXISTS media_sources (
                        id TEXT PRIMARY KEY NOT NULL,
                        name TEXT NOT NULL,
                        type TEXT NOT NULL,
                        baseUrl TEXT NOT NULL,
                        normalizedPath TEXT NOT NULL,
                        credentials TEXT,
                        dateAdded INTEGER NOT NULL,
                        lastScanned INTEGER,
                        itemCount INTEGER NOT NULL DEFAULT 0,
                        migrationVersion INTEGER NOT NULL DEFAULT 0,
                        lastError TEXT
                    )
                """)

                // 2. Add sourceId column to media table
                database.execSQL("ALTER TABLE media ADD COLUMN sourceId TEXT")

                // 3. Create default "local" source for existing media
                // This preserves all local library entries
                database.execSQL("""
                    INSERT INTO media_sources (
                        id, name, type, baseUrl, normalizedPath, 
                        dateAdded, itemCount, migrationVersion
                    ) VALUES (
                        'local_default',
                        '本地媒体',
                        'LOCAL',
                        '',
                        '',
                        ${System.currentTimeMillis()},
                        0,
                        1
                    )
                """)

                // 4. Link all existing media to the default local source
                database.execSQL("UPDATE media SET sourceId = 'local_default' WHERE sourceId IS NULL")

                // 5. Create index on sourceId for efficient filtering
                database.execSQL("CREATE INDEX IF NOT EXISTS index_media_sourceId ON media(sourceId)")
            }
        }

        /**
         * Migration 6->7: Fix orphaned local_default data and ensure parentPath exists.
         */
        val MIGRATION_6_7 = object : Migration(6, 7) {
            // This clears only the media rows' references to 'local_default'; the shown statements
            // leave the media_sources row itself in place.
            override fun migrate(database: SupportSQLiteDatabase) {
                // 1. Clean up orphaned references
                database.execSQL("UPDATE media SET sourceId = NULL WHERE sourceId = 'local_default'")

                // 2. Add parentPath column
                database.execSQL("ALTER TABLE media ADD COLUMN parentPath TEXT")

                // Add lastErrorCode and lastErrorMsg columns to media_sources
                database.execSQL("ALTER TABLE media_sources ADD COLUMN lastErrorCode INTEGER DEFAULT 0")
                // Existing media_sources rows get a NULL lastErrorMsg.
                database.execSQL("ALTER TABLE media_sources ADD COLUMN lastErrorMsg TEXT")
                // Makes sure no media_sources row is left holding NULL in lastErrorCode after the
                // column is added.
                database.execSQL("UPDATE media_sources SET lastErrorCode = 0 WHERE lastErrorCode IS NULL")

                // 3. Create index
                database.execSQL("CREATE INDEX IF NOT EXISTS index_media_parentPath ON media(parentPath)")
            }
        }

        /**
         * Migration 7->8: Add genres column to media.
         */
        val MIGRATION_7_8 = object : Migration(7, 8) {
            // genres is nullable, so existing rows get NULL and no default is needed.
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL(
                    "ALTER TABLE media ADD COLUMN genres TEXT"
                )
            }
        }

        /**
         * Existing rows read as fileSize 0 until they are written again.
         */
        val MIGRATION_8_9 = object : Migration(8, 9) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE media ADD COLUMN fileSize INTEGER NOT NULL DEFAULT 0")
            }
        }

        /**
         * Reads the current column names first, so the step succeeds whether or not either column
         * is already present. For example, if media_sources already has scrapedCount but not
         * scrapingStatus, only the second ALTER runs.
         */
        val MIGRATION_9_10 = object : Migration(9, 10) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Only add columns that are not already present
                val columns = mutableSetOf<String>()
                val cursor = database.query("PRAGMA table_info(media_sources)")
                while (cursor.moveToNext()) {
                    // The index is checked against -1 so a cursor without a "name" column adds
                    // nothing and does not throw.
                    val index = cursor.getColumnIndex("name")
                    if (index >= 0) columns.add(cursor.getString(index))
                }
                // The cursor is closed before the ALTER statements run.
                cursor.close()

                // A duplicate ADD COLUMN would fail the migration, which is why each ALTER is
                // guarded.
                if (!columns.contains("scrapedCount")) {
                    database.execSQL("ALTER TABLE media_sources ADD COLUMN scrapedCount INTEGER NOT NULL DEFAULT 0")
                }
                if (!columns.contains("scrapingStatus")) {
                    database.execSQL("ALTER TABLE media_sources ADD COLUMN scrapingStatus INTEGER NOT NULL DEFAULT 0")
                }
            }
        }

        /**
         * Migration 10->11: Finalize Composite Primary Key for Media.
         * This migration recreates the 'media' table to change the PK from 'localPath' 
         * to ('localPath', 'sourceId').
         */
        val MIGRATION_10_11 = object : Migration(10, 11) {
            // SQLite's ALTER TABLE cannot change a primary key or add a foreign key, so the table
            // is rebuilt under a temporary name, filled from the old one, and swapped in. The new
            // foreign key cascades deletes from media_sources to media, but only while foreign
            // keys are enabled, which the onOpen callback arranges.
            override fun migrate(database: SupportSQLiteDatabase) {
                // 1. 创建新表，使用复合主键并添加外键
                database.execSQL("""
                    CREATE TABLE media_new (
                        localPath TEXT NOT NULL,
                        sourceId TEXT NOT NULL,
                        title TEXT NOT NULL,
                        year INTEGER,
                        tmdbId INTEGER,
                        imdbId TEXT,
                        mediaType TEXT NOT NULL,
                        seriesName TEXT,
                        seasonNumber INTEGER,
                        episodeNumber INTEGER,
                        overview TEXT,
                        genres TEXT,
                        posterPath TEXT,
                        backdropPath TEXT,
                        logoPath TEXT,
                        stillPath TEXT,
                        dateAdded INTEGER NOT NULL,
                        lastScanned INTEGER NOT NULL,
                        lastScrapeDate INTEGER,
                        sourceType TEXT NOT NULL,
                        remoteUrl TEXT,
                        parentPath TEXT,
                        fileSize INTEGER NOT NULL DEFAULT 0,
                        PRIMARY KEY(localPath, sourceId),
                        FOREIGN KEY(sourceId) REFERENCES media_sources(id) ON UPDATE NO ACTION ON DELETE CASCADE
                    )
                """)

                // 2. 安全拷贝数据，并对缺失的 sourceId 实施 COALESCE 兼容处理
                database.execSQL("""
                    INSERT INTO media_new (
                        localPath, sourceId, title, year, tmdbId, imdbId, mediaType,
                        seriesName, seasonNumber, episodeNumber, overview, genres,
                        posterPath, backdropPath, logoPath, stillPath,
                        dateAdded, lastScanned, lastScrapeDate, sourceType, remoteUrl,
                        parentPath, fileSize
                    )
                    SELECT 
                        localPath, COALESCE(sourceId, 'local_default'), title, year, tmdbId, imdbId, mediaType,
                        seriesName, seasonNumber, episodeNumber, overview, genres,
                        posterPath, backdropPath, logoPath, stillPath,
                        dateAdded, lastScanned, lastScrapeDate, sourceType, remoteUrl,
                        parentPath, fileSize
                    FROM media
                """)

                // 3. 销毁旧表
                database.execSQL("DROP TABLE media")

                // 4. 重命名新表为原名
                database.execSQL("ALTER TABLE media_new RENAME TO media")

                // 5. 连带建立外键索引和关系映射索引
                database.execSQL("CREATE INDEX IF NOT EXISTS index_media_sourceId ON media(sourceId)")
                // Dropping the old media table also removed its indices, so both are created again
                // on the renamed table.
                database.execSQL("CREATE INDEX IF NOT EXISTS index_media_parentPath ON media(parentPath)")
            }
        }

        /**
         * Migration 11->12: Add isDocumentary flag
         */
        val MIGRATION_11_12 = object : Migration(11, 12) {
            // The flag is stored as INTEGER 0 or 1, and every existing row starts as 0.
            override fun migrate(database: SupportSQLiteDatabase) {
                // Add isDocumentary column with default false (backward compatible)
                database.execSQL("ALTER TABLE media ADD COLUMN isDocumentary INTEGER NOT NULL DEFAULT 0")
            }
        }

        /**
         * Migration 12->13: Add 3 audio-visual identity fields
         */
        val MIGRATION_12_13 = object : Migration(12, 13) {
            // All three columns are nullable, so existing rows read NULL until they are rescanned
            // or rewritten.
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE media ADD COLUMN videoIdentity TEXT")
                database.execSQL("ALTER TABLE media ADD COLUMN audioIdentity TEXT")
                database.execSQL("ALTER TABLE media ADD COLUMN hdrIdentity TEXT")
            }
        }

        /**
         * Migration 13->14: Add tvdbId.
         */
        val MIGRATION_13_14 = object : Migration(13, 14) {
            // tvdbId is nullable, so existing rows get NULL.
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE media ADD COLUMN tvdbId INTEGER")
            }
        }

        /**
         * Migration 14->15: Add remoteLastModified and missingCount columns.
         */
        val MIGRATION_14_15 = object : Migration(14, 15) {
            // remoteLastModified starts as NULL, while missingCount is NOT NULL and starts at 0
            // for every existing row.
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE media ADD COLUMN remoteLastModified INTEGER")
                database.execSQL("ALTER TABLE media ADD COLUMN missingCount INTEGER NOT NULL DEFAULT 0")
            }
        }

        /**
         * Migration 15->16: Add 12 columns for external ratings and production info,
         * then rebuild the media table and its indices.
         */
        val MIGRATION_15_16 = object : Migration(15, 16) {
            // The step adds the new columns, makes sure the lookup indices exist, then rebuilds
            // media so its foreign key becomes ON DELETE RESTRICT instead of the CASCADE set by
            // MIGRATION_10_11. Afterwards, deleting a media_sources row that still has, say, three
            // media rows pointing at it fails with a constraint error rather than deleting those
            // rows.
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE media ADD COLUMN imdbRating REAL")
                database.execSQL("ALTER TABLE media ADD COLUMN metacriticScore INTEGER")
                database.execSQL("ALTER TABLE media ADD COLUMN rtTomatometer INTEGER")
                database.execSQL("ALTER TABLE media ADD COLUMN rtAudienceScore INTEGER")
                database.execSQL("ALTER TABLE media ADD COLUMN runtimeMinutes INTEGER")
                database.execSQL("ALTER TABLE media ADD COLUMN tagline TEXT")
                database.execSQL("ALTER TABLE media ADD COLUMN productionCompaniesJson TEXT")
                database.execSQL("ALTER TABLE media ADD COLUMN productionCountries TEXT")
                database.execSQL("ALTER TABLE media ADD COLUMN status TEXT")
                database.execSQL("ALTER TABLE media ADD COLUMN originalLanguage TEXT")
                database.execSQL("ALTER TABLE media ADD COLUMN trailersJson TEXT")
                database.execSQL("ALTER TABLE media ADD COLUMN omdbSyncDate INTEGER")

                // Create the tmdbId index only if it does not exist yet
                val indexExists = database.query("SELECT name FROM sqlite_master WHERE type='index' AND name='index_media_tmdbId'")
                    .use { it.count > 0 }
                if (!indexExists) {
                    database.execSQL("CREATE INDEX index_media_tmdbId ON media(tmdbId)")
                }
                
                // Add partial index on non-null imdbId
                database.execSQL("CREATE INDEX index_media_imdbId_notnull ON media(imdbId) WHERE imdbId IS NOT NULL")
                
                // Rebuild the media table with an ON DELETE RESTRICT foreign key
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
                        PRIMARY KEY (localPath, sourceId),
                        FOREIGN KEY (sourceId) REFERENCES media_sources(id) ON DELETE RESTRICT
                    )
                """)
                // The INSERT names no target columns, so values land by position; the SELECT list
                // must keep exactly the order of the CREATE TABLE above, or values would go into
                // the wrong columns.
                database.execSQL("""
                    INSERT INTO media_new SELECT 
                        localPath, sourceId, title, year, tmdbId, imdbId, tvdbId, mediaType,
                        seriesName, seasonNumber, episodeNumber, overview, genres,
                        posterPath, backdropPath, logoPath, stillPath, dateAdded,
                        lastScanned, lastScrapeDate, sourceType, remoteUrl, parentPath,
                        fileSize, isDocumentary, videoIdentity, audioIdentity, hdrIdentity,
                        remoteLastModified, missingCount,
                        imdbRating, metacriticScore, rtTomatometer, rtAudienceScore,
                        runtimeMinutes, tagline, productionCompaniesJson, productionCountries,
                        status, originalLanguage, trailersJson, omdbSyncDate
                    FROM media
                """)
                // Dropping the old table also drops the indices created on it a few statements
                // earlier, which is why the plain CREATE INDEX statements below do not collide.
                database.execSQL("DROP TABLE media")
                // Renaming media_new keeps the rebuilt table and its new foreign key under the
                // name that Room's entity expects.
                database.execSQL("ALTER TABLE media_new RENAME TO media")
                database.execSQL("CREATE INDEX index_media_sourceId ON media(sourceId)")
                database.execSQL("CREATE INDEX index_media_parentPath ON media(parentPath)")
                database.execSQL("CREATE INDEX index_media_tmdbId ON media(tmdbId)")
                database.execSQL("CREATE INDEX index_media_imdbId_notnull ON media(imdbId) WHERE imdbId IS NOT NULL")
            }
        }

        /**
         * Migration 17->18: Add logoUrl column to media.
         *
         * Skips the column if it already exists and verifies it after adding.
         */
        val MIGRATION_17_18 = object : Migration(17, 18) {
            // Any failure inside the try, including the IllegalStateException from the
            // verification below, is logged and rethrown as an IllegalStateException naming
            // version 18, with the first error as its cause.
            override fun migrate(database: SupportSQLiteDatabase) {
                try {
                    // Check if column already exists (defensive migration)
                    val hasColumn = database.query("PRAGMA table_info(media)").use { cursor ->
                        var found = false
                        val nameIndex = cursor.getColumnIndex("name")
                        while (cursor.moveToNext()) {
                            if (cursor.getString(nameIndex) == "logoUrl") {
                                found = true
                                break
                            }
                        }
                        found
                    }

                    // The column is added only when it is missing, so running the step on a table
                    // that already has logoUrl does not fail with a duplicate-column error.
                    if (!hasColumn) {
                        // Add logoUrl column
                        database.execSQL("ALTER TABLE media ADD COLUMN logoUrl TEXT")
                        Log.i("AppDatabase", "Successfully added logoUrl column")

                        // Verify column was added
                        database.query("SELECT logoUrl FROM media LIMIT 1").use { cursor ->
                            val columns = cursor.columnNames
                            if (columns.contains("logoUrl")) {
                                Log.i("AppDatabase", "Migration 17->18 verified successfully")
                            } else {
                                throw IllegalStateException("Migration 17->18 failed: logoUrl column not found after migration")
                            }
                        }
                    } else {
                        Log.i("AppDatabase", "logoUrl column already exists, skipping migration")
                    }
                } catch (e: Exception) {
                    Log.e("AppDatabase", "Migration 17->18 failed", e)
                    throw IllegalStateException("Failed to migrate database to version 18", e)
                }
            }
        }

        /**
         * Migration 20->21: Fill hasBackdrop from backdropPath for existing rows
         */
        val Migration20To21 = object : Migration(20, 21) {
            // hasBackdrop must already exist in media at version 20, because this step only fills
            // it in. For example, a backdropPath of NULL or '' gives 0, while any other text gives
            // 1.
            override fun migrate(database: SupportSQLiteDatabase) {
                // 将所有现有媒体库记录的 hasBackdrop 更新为根据 backdropPath 填充的真实状态
                database.execSQL("""
                    UPDATE media 
                    SET hasBackdrop = CASE 
                        WHEN backdropPath IS NOT NULL AND backdropPath != '' THEN 1 
                        ELSE 0 
                    END
                """)
            }
        }

        /**
         * Migration 21->22: Add a descending index on playback_history.lastPlayedDate
         */
        val MIGRATION_21_22 = object : Migration(21, 22) {
            // The step opens its own transaction: the index is created, the row count is read only
            // so it can be logged, and setTransactionSuccessful is reached only if both statements
            // complete.
            override fun migrate(database: SupportSQLiteDatabase) {
                database.beginTransaction()
                try {
                    // 添加 lastPlayedDate 索引以加速排序
                    database.execSQL("CREATE INDEX IF NOT EXISTS `idx_last_played_date` ON `playback_history` (`lastPlayedDate` DESC)")

                    // 统计记录数
                    val count = database.query(
                        "SELECT COUNT(*) FROM playback_history"
                    ).use { cursor ->
                        if (cursor.moveToFirst()) cursor.getInt(0) else 0
                    }

                    // The count is only logged; no history rows are changed by this step.
                    Log.i("AppDatabase", "Migration 21->22: $count records migrated successfully")

                    database.setTransactionSuccessful()
                } catch (e: Exception) {
                    Log.e("AppDatabase", "Migration 21->22 failed, rolling back", e)
                    // Rethrowing makes Room abort the upgrade, and the finally block ends the
                    // transaction without marking it successful, so it rolls back.
                    throw e
                } finally {
                    database.endTransaction()
                }
            }
        }


        /**
         * Migration 22->23: Add sourceType, mediaTitle and thumbnailUrl columns
         * and a sourceType index to playback_history.
         */
        val MIGRATION_22_23 = object : Migration(22, 23) {
            // Uses the same transaction, logging and rollback pattern as MIGRATION_21_22; existing
            // history rows get sourceType 'LOCAL', and mediaTitle and thumbnailUrl start as NULL.
            override fun migrate(database: SupportSQLiteDatabase) {
                database.beginTransaction()
                try {
                    // 1. 添加新字段
                    database.execSQL("ALTER TABLE `playback_history` ADD COLUMN `sourceType` TEXT NOT NULL DEFAULT 'LOCAL'")

                    database.execSQL("ALTER TABLE `playback_history` ADD COLUMN `mediaTitle` TEXT")

                    database.execSQL("ALTER TABLE `playback_history` ADD COLUMN `thumbnailUrl` TEXT")

                    // 2. 添加索引
                    database.execSQL("CREATE INDEX IF NOT EXISTS `idx_source_type` ON `playback_history` (`sourceType`)")

                    // 3. 统计记录数
                    val count = database.query(
                        "SELECT COUNT(*) FROM playback_history"
                    ).use { cursor ->
                        if (cursor.moveToFirst()) cursor.getInt(0) else 0
                    }

                    Log.i("AppDatabase", "Migration 22->23: $count records migrated successfully")

                    database.setTransactionSuccessful()
                } catch (e: Exception) {
                    Log.e("AppDatabase", "Migration 22->23 failed, rolling back", e)
                    throw e
                } finally {
                    database.endTransaction()
                }
            }
        }

        /**
         * Migration 25->26: Add episode_locks table with an index on tmdb_id.
         *
         * Creates a new empty table, doesn't affect existing data.
         */
        val MIGRATION_25_26 = object : Migration(25, 26) {
            // parent_path is the primary key, so a directory holds at most one lock row; inserting
            // a second row for the same path fails unless the DAO chooses a conflict strategy.
            override fun migrate(database: SupportSQLiteDatabase) {
                database.beginTransaction()
                try {
                    // Create the episode_locks table
                    database.execSQL("""
                        CREATE TABLE IF NOT EXISTS episode_locks (
                            parent_path TEXT PRIMARY KEY NOT NULL,
                            tmdb_id INTEGER NOT NULL,
                            media_type TEXT NOT NULL,
                            series_name TEXT,
                            created_at INTEGER NOT NULL,
                            updated_at INTEGER NOT NULL
                        )
                    """)

                    // Create index on tmdb_id for efficient lookups by TMDB ID
                    database.execSQL("CREATE INDEX IF NOT EXISTS index_episode_locks_tmdb_id ON episode_locks(tmdb_id)")

                    Log.i("AppDatabase", "Migration 25->26: episode_locks table created successfully")

                    database.setTransactionSuccessful()
                } catch (e: Exception) {
                    Log.e("AppDatabase", "Migration 25->26 failed, rolling back", e)
                    throw e
                } finally {
                    database.endTransaction()
                }
            }
        }

        /**
         * Migration 26->27: Add semantic_cache table.
         *
         * Columns:
         * - normalizedTitle: Normalized title as primary key
         * - tmdbId: TMDB ID for matched media
         * - mediaType: Media type
         * - year: Release year
         * - lastUsed: Timestamp of last use
         */
        val MIGRATION_26_27 = object : Migration(26, 27) {
            // normalizedTitle is the primary key, so the cache keeps one match per normalized
            // title; year is the only nullable column.
            override fun migrate(database: SupportSQLiteDatabase) {
                database.beginTransaction()
                try {
                    // Create semantic_cache table
                    database.execSQL("""
                        CREATE TABLE IF NOT EXISTS semantic_cache (
                            normalizedTitle TEXT PRIMARY KEY NOT NULL,
                            tmdbId INTEGER NOT NULL,
                            mediaType TEXT NOT NULL,
                            year INTEGER,
                            lastUsed INTEGER NOT NULL
                        )
                    """)

                    Log.i("AppDatabase", "Migration 26->27: semantic_cache table created successfully")

                    database.setTransactionSuccessful()
                } catch (e: Exception) {
                    Log.e("AppDatabase", "Migration 26->27 failed, rolling back", e)
                    throw e
                } finally {
                    database.endTransaction()
                }
            }
        }

        /**
         * Alias for getDatabase, so both names return the same singleton.
         */
        fun getInstance(context: Context): AppDatabase = getDatabase(context)

        /**
         * The first call builds the database inside the lock and stores it in INSTANCE; later
         * calls return the stored instance without locking. The migrations, the foreign-key
         * callback, the destructive fallback and WAL journaling are all fixed here, so changing
         * any of them changes every database the app opens.
         */
        fun getDatabase(context: Context): AppDatabase {
            return INSTANCE ?: synchronized(this) {
                // Room is given the application context, so the singleton does not keep an
                // Activity alive.
                val instance = Room.databaseBuilder(
                    context.applicationContext,
                    AppDatabase::class.java,
                    DATABASE_NAME
                )
                    .addCallback(object : RoomDatabase.Callback() {
                        override fun onOpen(db: SupportSQLiteDatabase) {
                            super.onOpen(db)
                            // 强制确保外键约束在每次打开连接时生效
                            db.execSQL("PRAGMA foreign_keys = ON;")
                        }
                    })
                    .addMigrations(
                        MIGRATION_3_4,
                        MIGRATION_4_5,
                        MIGRATION_5_6,
                        MIGRATION_6_7,
                        MIGRATION_7_8,
                        MIGRATION_8_9,
                        MIGRATION_9_10,
                        MIGRATION_10_11,
                        MIGRATION_11_12,
                        MIGRATION_12_13,
                        MIGRATION_13_14,
                        MIGRATION_14_15,
                        MIGRATION_15_16,
                        Migration16To17,
                        MIGRATION_17_18,
                        Migration18To19,
                        Migration19To20,
                        Migration20To21,
                        MIGRATION_21_22,
                        MIGRATION_22_23,
                        MIGRATION_23_24,
                        MIGRATION_24_25,
                        MIGRATION_25_26,
                        MIGRATION_26_27,
                        MIGRATION_27_28,
                        MIGRATION_28_29,
                        MIGRATION_29_30,
                        MIGRATION_30_31,
                        MIGRATION_31_32,
                        MIGRATION_32_33,
                        MIGRATION_33_34,
                        MIGRATION_34_35,
                        MIGRATION_35_36,
                        MIGRATION_36_37,
                        MIGRATION_37_38
                    )
                    .fallbackToDestructiveMigration()
                    .setJournalMode(androidx.room.RoomDatabase.JournalMode.WRITE_AHEAD_LOGGING)
                    .build()
                // Stored before returning, so later callers take the fast path and skip the lock.
                INSTANCE = instance
                instance
            }
        }
    }
}
