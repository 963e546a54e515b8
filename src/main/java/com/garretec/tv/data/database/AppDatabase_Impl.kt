/*
 * Implements the abstract AppDatabase on top of Room. It supplies the SQL that builds fourteen
 * tables with their indices and foreign keys. It also supplies a validator that checks an existing
 * file against that same layout, and one lazily built DAO object per accessor. Room drives the
 * work through the open delegate: on a new file createAllTables runs and stores the identity hash,
 * after migrations onValidateSchema compares every table, and each open turns on foreign keys and
 * starts the invalidation tracker. The table list is repeated in createAllTables, dropAllTables,
 * onValidateSchema, createInvalidationTracker and clearAllTables, so a table that is added or
 * renamed must change in all five places.
 */
package com.garretec.tv.data.database

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import com.garretec.tv.data.database.dao.BrowsePositionDao
import com.garretec.tv.data.database.dao.BrowsePositionDao_Impl
import com.garretec.tv.data.database.dao.DetailMetaCacheDao
import com.garretec.tv.data.database.dao.DetailMetaCacheDao_Impl
import com.garretec.tv.data.database.dao.EpisodeLockDao
import com.garretec.tv.data.database.dao.EpisodeLockDao_Impl
import com.garretec.tv.data.database.dao.FavoritesDao
import com.garretec.tv.data.database.dao.FavoritesDao_Impl
import com.garretec.tv.data.database.dao.HistoryDao
import com.garretec.tv.data.database.dao.HistoryDao_Impl
import com.garretec.tv.data.database.dao.MediaDao
import com.garretec.tv.data.database.dao.MediaDao_Impl
import com.garretec.tv.data.database.dao.MediaSourceDao
import com.garretec.tv.data.database.dao.MediaSourceDao_Impl
import com.garretec.tv.data.database.dao.MediaVersionPreferenceDao
import com.garretec.tv.data.database.dao.MediaVersionPreferenceDao_Impl
import com.garretec.tv.data.database.dao.ProgressSyncDao
import com.garretec.tv.data.database.dao.ProgressSyncDao_Impl
import com.garretec.tv.data.database.dao.ResourceLibraryScopeDao
import com.garretec.tv.data.database.dao.ResourceLibraryScopeDao_Impl
import com.garretec.tv.data.database.dao.SegmentDao
import com.garretec.tv.data.database.dao.SegmentDao_Impl
import com.garretec.tv.data.database.dao.SemanticCacheDao
import com.garretec.tv.data.database.dao.SemanticCacheDao_Impl
import kotlin.reflect.KClass

/**
 * Silences unchecked-cast and deprecation warnings for the whole class, so such warnings from any
 * code added here are hidden too.
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class AppDatabase_Impl : AppDatabase() {
  /**
   * Each DAO field follows this pattern. Kotlin's lazy builds the implementation on the first
   * accessor call, and the default lazy mode is synchronized, so concurrent callers share one
   * instance. The implementation receives this database, so it runs its queries on this database's
   * connections. A DAO that is never requested is never constructed.
   */
  private val _mediaVersionPreferenceDao: Lazy<MediaVersionPreferenceDao> = lazy {
    MediaVersionPreferenceDao_Impl(this)
  }

  /**
   * The media DAO is built the same way; nothing is created until mediaDao() is first called.
   */
  private val _mediaDao: Lazy<MediaDao> = lazy {
    MediaDao_Impl(this)
  }

  private val _historyDao: Lazy<HistoryDao> = lazy {
    HistoryDao_Impl(this)
  }

  /**
   * Built on first use of progressSyncDao(), like the other DAO fields; its instance lives as long
   * as this database object.
   */
  private val _progressSyncDao: Lazy<ProgressSyncDao> = lazy {
    ProgressSyncDao_Impl(this)
  }

  private val _favoritesDao: Lazy<FavoritesDao> = lazy {
    FavoritesDao_Impl(this)
  }

  private val _mediaSourceDao: Lazy<MediaSourceDao> = lazy {
    MediaSourceDao_Impl(this)
  }

  private val _resourceLibraryScopeDao: Lazy<ResourceLibraryScopeDao> = lazy {
    ResourceLibraryScopeDao_Impl(this)
  }

  private val _episodeLockDao: Lazy<EpisodeLockDao> = lazy {
    EpisodeLockDao_Impl(this)
  }

  private val _semanticCacheDao: Lazy<SemanticCacheDao> = lazy {
    SemanticCacheDao_Impl(this)
  }

  private val _browsePositionDao: Lazy<BrowsePositionDao> = lazy {
    BrowsePositionDao_Impl(this)
  }

  private val _segmentDao: Lazy<SegmentDao> = lazy {
    SegmentDao_Impl(this)
  }

  /**
   * The last of the twelve lazily built DAO fields. Each has exactly one accessor at the bottom of
   * the class and one entry in getRequiredTypeConverterClasses.
   */
  private val _detailMetaCacheDao: Lazy<DetailMetaCacheDao> = lazy {
    DetailMetaCacheDao_Impl(this)
  }

  /**
   * Builds the object that Room calls while opening the file: creating tables on a new file,
   * dropping them on a destructive reset, validating after migrations, and configuring each opened
   * connection. A new delegate is made on every call, and it holds no state of its own.
   */
  public override fun createOpenDelegate(): RoomOpenDelegate {
    // The first argument is the schema version, 38. The first hash is the identity hash that
    // createAllTables writes into room_master_table; the second is kept for comparison with older
    // hash formats. If an entity's layout changes while these values stay the same,
    // onValidateSchema rejects the stored file.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(38,
        "bd5c9fdcd36d08dd49408ffd6fb816fa", "e69665bf2fdf306d9297b1041ed2bb98") {
      // Runs only against a new database. Every statement uses IF NOT EXISTS, so running it again
      // skips objects that already exist instead of failing. The column lists must match the
      // TableInfo objects built in onValidateSchema, or a file created here would fail its own
      // validation.
      public override fun createAllTables(connection: SQLiteConnection) {
        // Each media row is keyed by the pair (localPath, sourceId), so one path may appear once
        // per source. The foreign key uses ON DELETE RESTRICT: while foreign keys are enabled,
        // deleting a media_sources row that still has media rows fails. For example, deleting
        // source "a" with two media rows under "a" aborts until those two rows are removed.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `media` (`localPath` TEXT NOT NULL, `sourceId` TEXT NOT NULL, `title` TEXT NOT NULL, `year` INTEGER, `tmdbId` INTEGER, `imdbId` TEXT, `tvdbId` INTEGER, `mediaType` TEXT NOT NULL, `seriesName` TEXT, `seasonNumber` INTEGER, `episodeNumber` INTEGER, `overview` TEXT, `genres` TEXT, `posterPath` TEXT, `backdropPath` TEXT, `logoPath` TEXT, `logoUrl` TEXT, `stillPath` TEXT, `dateAdded` INTEGER NOT NULL, `lastScanned` INTEGER NOT NULL, `lastScrapeDate` INTEGER, `sourceType` TEXT NOT NULL, `remoteUrl` TEXT, `parentPath` TEXT, `fileSize` INTEGER NOT NULL, `isDocumentary` INTEGER NOT NULL, `videoIdentity` TEXT, `audioIdentity` TEXT, `hdrIdentity` TEXT, `remoteLastModified` INTEGER, `missingCount` INTEGER NOT NULL, `scopeId` TEXT, `isHidden` INTEGER NOT NULL, `imdbRating` REAL, `metacriticScore` INTEGER, `rtTomatometer` INTEGER, `rtAudienceScore` INTEGER, `runtimeMinutes` INTEGER, `tagline` TEXT, `productionCompaniesJson` TEXT, `productionCountries` TEXT, `status` TEXT, `originalLanguage` TEXT, `trailersJson` TEXT, `omdbSyncDate` INTEGER, `tmdbRating` REAL, `tmdbVoteCount` INTEGER, `tmdbSyncDate` INTEGER, `traktRating` REAL, `traktVotes` INTEGER, `traktSyncDate` INTEGER, `hasBackdrop` INTEGER NOT NULL, `backdropFocalX` INTEGER, `backdropFocalY` INTEGER, `scrapeStatus` TEXT NOT NULL, `actorsJson` TEXT, `directorsJson` TEXT, PRIMARY KEY(`localPath`, `sourceId`), FOREIGN KEY(`sourceId`) REFERENCES `media_sources`(`id`) ON UPDATE NO ACTION ON DELETE RESTRICT )")
        // Indexing the child column of the foreign key lets SQLite find the media rows of a source
        // without a full table scan when it checks the RESTRICT rule or runs a query by source.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_media_sourceId` ON `media` (`sourceId`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_media_parentPath` ON `media` (`parentPath`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_media_tmdbId` ON `media` (`tmdbId`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_media_imdbId` ON `media` (`imdbId`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_media_scrapeStatus` ON `media` (`scrapeStatus`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_media_scopeId` ON `media` (`scopeId`)")
        // This two-column index serves lookups that filter on sourceId and then isHidden. SQLite
        // uses the leftmost column first, so the order sourceId then isHidden matters.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_media_sourceId_isHidden` ON `media` (`sourceId`, `isHidden`)")
        // There is no foreign key here, so history rows stay when their source is deleted. The
        // defaults mean an insert that omits sourceId stores an empty string and an insert that
        // omits sourceType stores LOCAL. The key (mediaPath, sourceId) allows one history row per
        // path and source.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `playback_history` (`mediaPath` TEXT NOT NULL, `sourceId` TEXT NOT NULL DEFAULT '', `positionTicks` INTEGER NOT NULL, `durationTicks` INTEGER, `lastPlayedDate` INTEGER NOT NULL, `sourceType` TEXT NOT NULL DEFAULT 'LOCAL', `mediaTitle` TEXT, `thumbnailUrl` TEXT, `backdropUrl` TEXT, `episodeStillUrl` TEXT, `seriesName` TEXT, `seasonNumber` INTEGER, `episodeNumber` INTEGER, `tmdbId` INTEGER, `mediaType` TEXT, `episodeName` TEXT, PRIMARY KEY(`mediaPath`, `sourceId`))")
        // The descending order on lastPlayedDate suits queries that read the most recently played
        // rows first.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `idx_last_played_date` ON `playback_history` (`lastPlayedDate` DESC)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `idx_source_type` ON `playback_history` (`sourceType`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_playback_history_sourceId` ON `playback_history` (`sourceId`)")
        // The id is an AUTOINCREMENT integer, but the unique index below keeps only one favorite
        // per (tmdbId, mediaType). Inserting a second row with the same pair, such as 550 with the
        // same media type twice, violates that index; whether the insert fails or replaces the row
        // depends on the conflict strategy of the insert used.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `favorites` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `tmdbId` INTEGER NOT NULL, `mediaType` TEXT NOT NULL, `title` TEXT NOT NULL, `posterPath` TEXT NOT NULL, `dateAdded` INTEGER NOT NULL, `syncStatus` TEXT NOT NULL)")
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_favorites_tmdbId_mediaType` ON `favorites` (`tmdbId`, `mediaType`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_favorites_dateAdded` ON `favorites` (`dateAdded`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_favorites_syncStatus` ON `favorites` (`syncStatus`)")
        // This is the parent table for media and resource_library_scopes. It is created after
        // media here, which works because SQLite checks foreign keys when rows change, not when
        // tables are created. The table has no secondary indices, so lookups go by the text id.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `media_sources` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `type` TEXT NOT NULL, `baseUrl` TEXT NOT NULL, `normalizedPath` TEXT NOT NULL, `credentials` TEXT, `dateAdded` INTEGER NOT NULL, `lastScanned` INTEGER, `itemCount` INTEGER NOT NULL, `scrapedCount` INTEGER NOT NULL, `scrapingStatus` INTEGER NOT NULL, `migrationVersion` INTEGER NOT NULL, `lastErrorCode` INTEGER NOT NULL, `lastErrorMsg` TEXT, PRIMARY KEY(`id`))")
        // Unlike the other tables, this one uses snake_case column names. The key on parent_path
        // allows at most one lock row per parent path, and tmdb_id is indexed for lookups in the
        // other direction.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `episode_locks` (`parent_path` TEXT NOT NULL, `tmdb_id` INTEGER NOT NULL, `media_type` TEXT NOT NULL, `series_name` TEXT, `created_at` INTEGER NOT NULL, `updated_at` INTEGER NOT NULL, PRIMARY KEY(`parent_path`))")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_episode_locks_tmdb_id` ON `episode_locks` (`tmdb_id`)")
        // Keyed only by normalizedTitle, so each title string maps to exactly one (tmdbId,
        // mediaType, year) row. Storing a new mapping for the same title has to replace the old
        // row.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `semantic_cache` (`normalizedTitle` TEXT NOT NULL, `tmdbId` INTEGER NOT NULL, `mediaType` TEXT NOT NULL, `year` INTEGER, `lastUsed` INTEGER NOT NULL, PRIMARY KEY(`normalizedTitle`))")
        // One row per seriesKey holds a season, an optional episode and a time. The descending
        // time index below supports reading the most recently browsed series first.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `browse_position` (`seriesKey` TEXT NOT NULL, `seasonNumber` INTEGER NOT NULL, `episodeNumber` INTEGER, `lastBrowseTime` INTEGER NOT NULL, PRIMARY KEY(`seriesKey`))")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `idx_browse_time` ON `browse_position` (`lastBrowseTime` DESC)")
        // Rows get an AUTOINCREMENT id, but the unique index that follows allows only one row per
        // imdbId, season, episode and segmentType. A second segment of the same type for the same
        // episode therefore collides with the first.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `episode_segment` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `imdbId` TEXT NOT NULL, `season` INTEGER NOT NULL, `episode` INTEGER NOT NULL, `segmentType` TEXT NOT NULL, `startMs` INTEGER NOT NULL, `endMs` INTEGER NOT NULL, `confidence` REAL NOT NULL, `submissionCount` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL)")
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_episode_segment_imdbId_season_episode_segmentType` ON `episode_segment` (`imdbId`, `season`, `episode`, `segmentType`)")
        // The id is the primary key, while uniqueness is enforced on cacheKey, so each cache key
        // holds one payload. Rows are found by key, not by id.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `detail_meta_cache` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `cacheKey` TEXT NOT NULL, `mediaType` TEXT NOT NULL, `tmdbId` INTEGER NOT NULL, `language` TEXT NOT NULL, `payloadJson` TEXT NOT NULL, `updatedAt` INTEGER NOT NULL, `fetchDurationMs` INTEGER NOT NULL, `source` TEXT NOT NULL)")
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_detail_meta_cache_cacheKey` ON `detail_meta_cache` (`cacheKey`)")
        // The foreign key uses ON DELETE CASCADE, so deleting a source also deletes its scope
        // rows, but only while foreign keys are enabled. Combined with the RESTRICT rule on media,
        // deleting a source that still has media fails as a whole, and its scopes stay as well.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `resource_library_scopes` (`id` TEXT NOT NULL, `sourceId` TEXT NOT NULL, `locatorType` TEXT NOT NULL, `locatorValue` TEXT NOT NULL, `displayPath` TEXT NOT NULL, `displayName` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`sourceId`) REFERENCES `media_sources`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_resource_library_scopes_sourceId` ON `resource_library_scopes` (`sourceId`)")
        // Within one source, each (locatorType, locatorValue) pair may appear only once; the same
        // pair under two different sources is allowed.
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_resource_library_scopes_sourceId_locatorType_locatorValue` ON `resource_library_scopes` (`sourceId`, `locatorType`, `locatorValue`)")
        // The composite key (tmdbId, mediaType) keeps one stored versionKey per title and type.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `media_version_preference` (`tmdbId` INTEGER NOT NULL, `mediaType` TEXT NOT NULL, `versionKey` TEXT NOT NULL, `updatedAt` INTEGER NOT NULL, PRIMARY KEY(`tmdbId`, `mediaType`))")
        // The key (userId, contentKeyLocal) keeps at most one outbox row per user and content
        // item. A newer event for the same item has to overwrite the row instead of queueing a
        // second one. The attempts and nextRetryAt columns are stored with every row.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `progress_outbox` (`userId` INTEGER NOT NULL, `contentKeyLocal` TEXT NOT NULL, `mediaType` TEXT NOT NULL, `tmdbId` INTEGER NOT NULL, `season` INTEGER, `episode` INTEGER, `positionMs` INTEGER NOT NULL, `durationMs` INTEGER NOT NULL, `completed` INTEGER NOT NULL, `hidden` INTEGER NOT NULL, `eventAt` INTEGER NOT NULL, `title` TEXT, `triggerReason` TEXT NOT NULL, `localSeq` INTEGER NOT NULL, `attempts` INTEGER NOT NULL, `nextRetryAt` INTEGER NOT NULL, PRIMARY KEY(`userId`, `contentKeyLocal`))")
        // This table holds one row per (userId, contentKey). The applied columns are nullable,
        // while appliedLocally is not null, so a row can exist before it is applied to a local
        // item.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `cloud_progress` (`userId` INTEGER NOT NULL, `contentKey` TEXT NOT NULL, `mediaType` TEXT NOT NULL, `tmdbId` INTEGER NOT NULL, `season` INTEGER, `episode` INTEGER, `title` TEXT, `positionMs` INTEGER NOT NULL, `durationMs` INTEGER NOT NULL, `completed` INTEGER NOT NULL, `hidden` INTEGER NOT NULL, `eventAt` INTEGER NOT NULL, `revision` INTEGER NOT NULL, `deviceType` TEXT, `deviceName` TEXT, `appliedLocally` INTEGER NOT NULL, `appliedMediaPath` TEXT, `appliedSourceId` TEXT, `appliedLastPlayed` INTEGER, PRIMARY KEY(`userId`, `contentKey`))")
        // Indexes cloud progress rows by user and then by the local path they were applied to, for
        // lookups in that column order.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `idx_cloud_progress_applied` ON `cloud_progress` (`userId`, `appliedMediaPath`)")
        // The key on userId alone means each user has at most one sync state row, holding a
        // cursor, a clock skew and the server settings.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `progress_sync_state` (`userId` INTEGER NOT NULL, `cursor` INTEGER NOT NULL, `lastPullAt` INTEGER, `lastSyncAt` INTEGER, `skewMs` INTEGER NOT NULL, `importDecision` TEXT, `serverEnabled` INTEGER NOT NULL, `serverReason` TEXT, `reportIntervalSec` INTEGER NOT NULL, PRIMARY KEY(`userId`))")
        // This bookkeeping table is created with the schema. It is left out of dropAllTables, the
        // validator, the invalidation tracker and clearAllTables.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // INSERT OR REPLACE keeps a single row under that fixed id and writes the identity hash
        // passed to the delegate above. Room compares this stored value on later opens to detect a
        // file built for another schema.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'bd5c9fdcd36d08dd49408ffd6fb816fa')")
      }

      // Drops the fourteen entity tables, and SQLite drops their indices with them. media is
      // dropped before media_sources, so when foreign keys are enforced the implied delete of the
      // parent does not hit the RESTRICT rule. The room_master_table is not dropped here.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `media`")
        connection.execSQL("DROP TABLE IF EXISTS `playback_history`")
        connection.execSQL("DROP TABLE IF EXISTS `favorites`")
        connection.execSQL("DROP TABLE IF EXISTS `media_sources`")
        connection.execSQL("DROP TABLE IF EXISTS `episode_locks`")
        connection.execSQL("DROP TABLE IF EXISTS `semantic_cache`")
        connection.execSQL("DROP TABLE IF EXISTS `browse_position`")
        connection.execSQL("DROP TABLE IF EXISTS `episode_segment`")
        connection.execSQL("DROP TABLE IF EXISTS `detail_meta_cache`")
        connection.execSQL("DROP TABLE IF EXISTS `resource_library_scopes`")
        connection.execSQL("DROP TABLE IF EXISTS `media_version_preference`")
        connection.execSQL("DROP TABLE IF EXISTS `progress_outbox`")
        connection.execSQL("DROP TABLE IF EXISTS `cloud_progress`")
        connection.execSQL("DROP TABLE IF EXISTS `progress_sync_state`")
      }

      // No rows are seeded when the database is first created; every table starts empty.
      public override fun onCreate(connection: SQLiteConnection) {
      }

      public override fun onOpen(connection: SQLiteConnection) {
        connection.execSQL("PRAGMA foreign_keys = ON")
        internalInitInvalidationTracker(connection)
      }

      // Before any migration runs, any FTS synchronisation triggers are removed from the
      // connection so that migration SQL can change the tables freely.
      public override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
      }

      // No work is done after migrations; validation follows in onValidateSchema.
      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // For each of the fourteen tables, builds the expected columns, foreign keys and indices,
      // reads the real layout from the connection and compares the two. It returns at the first
      // mismatch, with text showing the expected and found descriptions, so only one faulty table
      // is reported per run, in the order the tables appear here.
      public override fun onValidateSchema(connection: SQLiteConnection): ValidationResult {
        // A LinkedHashMap keeps the columns in insertion order, which makes the printed expected
        // layout follow the order of the CREATE statement.
        val _columnsMedia: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        // The Column arguments are the name, the SQL type, whether it is NOT NULL, its position in
        // the primary key, and the default value. localPath has position 1 and sourceId has
        // position 2, which mirrors PRIMARY KEY(localPath, sourceId); 0 marks a column outside the
        // key.
        _columnsMedia.put("localPath", TableInfo.Column("localPath", "TEXT", true, 1, null, 1))
        _columnsMedia.put("sourceId", TableInfo.Column("sourceId", "TEXT", true, 2, null, 1))
        _columnsMedia.put("title", TableInfo.Column("title", "TEXT", true, 0, null, 1))
        // A false NOT NULL flag matches a nullable column such as year, which has no NOT NULL
        // clause in the CREATE statement.
        _columnsMedia.put("year", TableInfo.Column("year", "INTEGER", false, 0, null, 1))
        _columnsMedia.put("tmdbId", TableInfo.Column("tmdbId", "INTEGER", false, 0, null, 1))
        _columnsMedia.put("imdbId", TableInfo.Column("imdbId", "TEXT", false, 0, null, 1))
        _columnsMedia.put("tvdbId", TableInfo.Column("tvdbId", "INTEGER", false, 0, null, 1))
        _columnsMedia.put("mediaType", TableInfo.Column("mediaType", "TEXT", true, 0, null, 1))
        _columnsMedia.put("seriesName", TableInfo.Column("seriesName", "TEXT", false, 0, null, 1))
        _columnsMedia.put("seasonNumber", TableInfo.Column("seasonNumber", "INTEGER", false, 0, null, 1))
        _columnsMedia.put("episodeNumber", TableInfo.Column("episodeNumber", "INTEGER", false, 0, null, 1))
        _columnsMedia.put("overview", TableInfo.Column("overview", "TEXT", false, 0, null, 1))
        _columnsMedia.put("genres", TableInfo.Column("genres", "TEXT", false, 0, null, 1))
        _columnsMedia.put("posterPath", TableInfo.Column("posterPath", "TEXT", false, 0, null, 1))
        _columnsMedia.put("backdropPath", TableInfo.Column("backdropPath", "TEXT", false, 0, null, 1))
        _columnsMedia.put("logoPath", TableInfo.Column("logoPath", "TEXT", false, 0, null, 1))
        _columnsMedia.put("logoUrl", TableInfo.Column("logoUrl", "TEXT", false, 0, null, 1))
        _columnsMedia.put("stillPath", TableInfo.Column("stillPath", "TEXT", false, 0, null, 1))
        _columnsMedia.put("dateAdded", TableInfo.Column("dateAdded", "INTEGER", true, 0, null, 1))
        _columnsMedia.put("lastScanned", TableInfo.Column("lastScanned", "INTEGER", true, 0, null, 1))
        _columnsMedia.put("lastScrapeDate", TableInfo.Column("lastScrapeDate", "INTEGER", false, 0, null,
            1))
        _columnsMedia.put("sourceType", TableInfo.Column("sourceType", "TEXT", true, 0, null, 1))
        _columnsMedia.put("remoteUrl", TableInfo.Column("remoteUrl", "TEXT", false, 0, null, 1))
        _columnsMedia.put("parentPath", TableInfo.Column("parentPath", "TEXT", false, 0, null, 1))
        _columnsMedia.put("fileSize", TableInfo.Column("fileSize", "INTEGER", true, 0, null, 1))
        _columnsMedia.put("isDocumentary", TableInfo.Column("isDocumentary", "INTEGER", true, 0, null, 1))
        _columnsMedia.put("videoIdentity", TableInfo.Column("videoIdentity", "TEXT", false, 0, null, 1))
        _columnsMedia.put("audioIdentity", TableInfo.Column("audioIdentity", "TEXT", false, 0, null, 1))
        _columnsMedia.put("hdrIdentity", TableInfo.Column("hdrIdentity", "TEXT", false, 0, null, 1))
        _columnsMedia.put("remoteLastModified", TableInfo.Column("remoteLastModified", "INTEGER", false,
            0, null, 1))
        _columnsMedia.put("missingCount", TableInfo.Column("missingCount", "INTEGER", true, 0, null, 1))
        _columnsMedia.put("scopeId", TableInfo.Column("scopeId", "TEXT", false, 0, null, 1))
        _columnsMedia.put("isHidden", TableInfo.Column("isHidden", "INTEGER", true, 0, null, 1))
        _columnsMedia.put("imdbRating", TableInfo.Column("imdbRating", "REAL", false, 0, null, 1))
        _columnsMedia.put("metacriticScore", TableInfo.Column("metacriticScore", "INTEGER", false, 0,
            null, 1))
        _columnsMedia.put("rtTomatometer", TableInfo.Column("rtTomatometer", "INTEGER", false, 0, null, 1))
        _columnsMedia.put("rtAudienceScore", TableInfo.Column("rtAudienceScore", "INTEGER", false, 0,
            null, 1))
        _columnsMedia.put("runtimeMinutes", TableInfo.Column("runtimeMinutes", "INTEGER", false, 0, null,
            1))
        _columnsMedia.put("tagline", TableInfo.Column("tagline", "TEXT", false, 0, null, 1))
        _columnsMedia.put("productionCompaniesJson", TableInfo.Column("productionCompaniesJson", "TEXT",
            false, 0, null, 1))
        _columnsMedia.put("productionCountries", TableInfo.Column("productionCountries", "TEXT", false,
            0, null, 1))
        _columnsMedia.put("status", TableInfo.Column("status", "TEXT", false, 0, null, 1))
        _columnsMedia.put("originalLanguage", TableInfo.Column("originalLanguage", "TEXT", false, 0, null,
            1))
        _columnsMedia.put("trailersJson", TableInfo.Column("trailersJson", "TEXT", false, 0, null, 1))
        _columnsMedia.put("omdbSyncDate", TableInfo.Column("omdbSyncDate", "INTEGER", false, 0, null, 1))
        _columnsMedia.put("tmdbRating", TableInfo.Column("tmdbRating", "REAL", false, 0, null, 1))
        _columnsMedia.put("tmdbVoteCount", TableInfo.Column("tmdbVoteCount", "INTEGER", false, 0, null, 1))
        _columnsMedia.put("tmdbSyncDate", TableInfo.Column("tmdbSyncDate", "INTEGER", false, 0, null, 1))
        _columnsMedia.put("traktRating", TableInfo.Column("traktRating", "REAL", false, 0, null, 1))
        _columnsMedia.put("traktVotes", TableInfo.Column("traktVotes", "INTEGER", false, 0, null, 1))
        _columnsMedia.put("traktSyncDate", TableInfo.Column("traktSyncDate", "INTEGER", false, 0, null, 1))
        _columnsMedia.put("hasBackdrop", TableInfo.Column("hasBackdrop", "INTEGER", true, 0, null, 1))
        _columnsMedia.put("backdropFocalX", TableInfo.Column("backdropFocalX", "INTEGER", false, 0, null,
            1))
        _columnsMedia.put("backdropFocalY", TableInfo.Column("backdropFocalY", "INTEGER", false, 0, null,
            1))
        _columnsMedia.put("scrapeStatus", TableInfo.Column("scrapeStatus", "TEXT", true, 0, null, 1))
        _columnsMedia.put("actorsJson", TableInfo.Column("actorsJson", "TEXT", false, 0, null, 1))
        _columnsMedia.put("directorsJson", TableInfo.Column("directorsJson", "TEXT", false, 0, null, 1))
        // The foreign key set for media must match the single constraint in the CREATE statement.
        val _foreignKeysMedia: MutableSet<TableInfo.ForeignKey> = LinkedHashSet()
        // The arguments give the parent table, the ON DELETE action, the ON UPDATE action, the
        // child columns and the parent columns, matching the clause in the CREATE statement
        // exactly.
        _foreignKeysMedia.add(TableInfo.ForeignKey("media_sources", "RESTRICT", "NO ACTION", listOf("sourceId"),
            listOf("id")))
        // The index set must list every index created for media above, with the same names,
        // uniqueness, columns and sort orders.
        val _indicesMedia: MutableSet<TableInfo.Index> = LinkedHashSet()
        // An Index takes a name, a uniqueness flag, its columns and one sort order per column.
        _indicesMedia.add(TableInfo.Index("index_media_sourceId", false, listOf("sourceId"), listOf("ASC")))
        _indicesMedia.add(TableInfo.Index("index_media_parentPath", false, listOf("parentPath"), listOf("ASC")))
        _indicesMedia.add(TableInfo.Index("index_media_tmdbId", false, listOf("tmdbId"), listOf("ASC")))
        _indicesMedia.add(TableInfo.Index("index_media_imdbId", false, listOf("imdbId"), listOf("ASC")))
        _indicesMedia.add(TableInfo.Index("index_media_scrapeStatus", false, listOf("scrapeStatus"), listOf("ASC")))
        _indicesMedia.add(TableInfo.Index("index_media_scopeId", false, listOf("scopeId"), listOf("ASC")))
        _indicesMedia.add(TableInfo.Index("index_media_sourceId_isHidden", false, listOf("sourceId",
            "isHidden"), listOf("ASC", "ASC")))
        val _infoMedia: TableInfo = TableInfo("media", _columnsMedia, _foreignKeysMedia, _indicesMedia)
        // read inspects the live table on this connection so that it can be compared with the
        // expected description.
        val _existingMedia: TableInfo = read(connection, "media")
        // On any difference in columns, keys or indices the method returns a failed result naming
        // the table and its entity class. Room reports this as an error while opening the database
        // instead of using a file with the wrong layout.
        if (!_infoMedia.equals(_existingMedia)) {
          return ValidationResult(false, """
              |media(com.garretec.tv.data.database.entity.MediaEntity).
              | Expected:
              |""".trimMargin() + _infoMedia + """
              |
              | Found:
              |""".trimMargin() + _existingMedia)
        }
        val _columnsPlaybackHistory: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsPlaybackHistory.put("mediaPath", TableInfo.Column("mediaPath", "TEXT",
            true, 1, null, 1))
        // The default is stored as SQL text including its quotes, '' here, so it matches the
        // DEFAULT clause in the CREATE statement.
        _columnsPlaybackHistory.put("sourceId", TableInfo.Column("sourceId", "TEXT",
            true, 2, "''", 1))
        _columnsPlaybackHistory.put("positionTicks", TableInfo.Column("positionTicks",
            "INTEGER", true, 0, null, 1))
        _columnsPlaybackHistory.put("durationTicks", TableInfo.Column("durationTicks",
            "INTEGER", false, 0, null, 1))
        _columnsPlaybackHistory.put("lastPlayedDate", TableInfo.Column("lastPlayedDate",
            "INTEGER", true, 0, null, 1))
        // The expected default is the quoted literal 'LOCAL', which is how SQLite reports the
        // DEFAULT clause of this column.
        _columnsPlaybackHistory.put("sourceType", TableInfo.Column("sourceType", "TEXT",
            true, 0, "'LOCAL'", 1))
        _columnsPlaybackHistory.put("mediaTitle", TableInfo.Column("mediaTitle", "TEXT",
            false, 0, null, 1))
        _columnsPlaybackHistory.put("thumbnailUrl", TableInfo.Column("thumbnailUrl",
            "TEXT", false, 0, null, 1))
        _columnsPlaybackHistory.put("backdropUrl", TableInfo.Column("backdropUrl",
            "TEXT", false, 0, null, 1))
        _columnsPlaybackHistory.put("episodeStillUrl", TableInfo.Column("episodeStillUrl",
            "TEXT", false, 0, null, 1))
        _columnsPlaybackHistory.put("seriesName", TableInfo.Column("seriesName", "TEXT",
            false, 0, null, 1))
        _columnsPlaybackHistory.put("seasonNumber", TableInfo.Column("seasonNumber",
            "INTEGER", false, 0, null, 1))
        _columnsPlaybackHistory.put("episodeNumber", TableInfo.Column("episodeNumber",
            "INTEGER", false, 0, null, 1))
        _columnsPlaybackHistory.put("tmdbId", TableInfo.Column("tmdbId", "INTEGER",
            false, 0, null, 1))
        _columnsPlaybackHistory.put("mediaType", TableInfo.Column("mediaType", "TEXT",
            false, 0, null, 1))
        _columnsPlaybackHistory.put("episodeName", TableInfo.Column("episodeName",
            "TEXT", false, 0, null, 1))
        // playback_history declares no foreign keys, so the expected set stays empty.
        val _foreignKeysPlaybackHistory: MutableSet<TableInfo.ForeignKey> = LinkedHashSet()
        val _indicesPlaybackHistory: MutableSet<TableInfo.Index> = LinkedHashSet()
        // The DESC order recorded here must equal the DESC in the CREATE INDEX statement; an
        // ascending index with the same name would not match.
        _indicesPlaybackHistory.add(TableInfo.Index("idx_last_played_date", false,
            listOf("lastPlayedDate"), listOf("DESC")))
        _indicesPlaybackHistory.add(TableInfo.Index("idx_source_type", false,
            listOf("sourceType"), listOf("ASC")))
        _indicesPlaybackHistory.add(TableInfo.Index("index_playback_history_sourceId",
            false, listOf("sourceId"), listOf("ASC")))
        val _infoPlaybackHistory: TableInfo =
            TableInfo("playback_history", _columnsPlaybackHistory,
            _foreignKeysPlaybackHistory, _indicesPlaybackHistory)
        val _existingPlaybackHistory: TableInfo =
            read(connection, "playback_history")
        if (!_infoPlaybackHistory.equals(_existingPlaybackHistory)) {
          return ValidationResult(false, """
              |playback_history(com.garretec.tv.data.database.entity.PlaybackHistory).
              | Expected:
              |""".trimMargin() + _infoPlaybackHistory + """
              |
              | Found:
              |""".trimMargin() + _existingPlaybackHistory)
        }
        val _columnsFavorites: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        // The AUTOINCREMENT keyword does not appear in the column description; only the type, the
        // NOT NULL flag and key position 1 are compared.
        _columnsFavorites.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
        _columnsFavorites.put("tmdbId", TableInfo.Column("tmdbId", "INTEGER", true, 0, null,
            1))
        _columnsFavorites.put("mediaType", TableInfo.Column("mediaType", "TEXT", true, 0,
            null, 1))
        _columnsFavorites.put("title", TableInfo.Column("title", "TEXT", true, 0, null, 1))
        _columnsFavorites.put("posterPath", TableInfo.Column("posterPath", "TEXT", true, 0,
            null, 1))
        _columnsFavorites.put("dateAdded", TableInfo.Column("dateAdded", "INTEGER", true, 0,
            null, 1))
        _columnsFavorites.put("syncStatus", TableInfo.Column("syncStatus", "TEXT", true, 0,
            null, 1))
        val _foreignKeysFavorites: MutableSet<TableInfo.ForeignKey> = LinkedHashSet()
        val _indicesFavorites: MutableSet<TableInfo.Index> = LinkedHashSet()
        // true marks this index as unique, matching CREATE UNIQUE INDEX in createAllTables.
        _indicesFavorites.add(TableInfo.Index("index_favorites_tmdbId_mediaType", true,
            listOf("tmdbId", "mediaType"), listOf("ASC", "ASC")))
        _indicesFavorites.add(TableInfo.Index("index_favorites_dateAdded", false,
            listOf("dateAdded"), listOf("ASC")))
        _indicesFavorites.add(TableInfo.Index("index_favorites_syncStatus", false,
            listOf("syncStatus"), listOf("ASC")))
        val _infoFavorites: TableInfo = TableInfo("favorites",
            _columnsFavorites, _foreignKeysFavorites, _indicesFavorites)
        val _existingFavorites: TableInfo =
            read(connection, "favorites")
        if (!_infoFavorites.equals(_existingFavorites)) {
          return ValidationResult(false, """
              |favorites(com.garretec.tv.data.database.entity.Favorite).
              | Expected:
              |""".trimMargin() + _infoFavorites + """
              |
              | Found:
              |""".trimMargin() + _existingFavorites)
        }
        // media_sources has no foreign keys and no indices of its own, so both sets below stay
        // empty.
        val _columnsMediaSources: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsMediaSources.put("id", TableInfo.Column("id", "TEXT", true, 1, null, 1))
        _columnsMediaSources.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
            1))
        _columnsMediaSources.put("type", TableInfo.Column("type", "TEXT", true, 0, null,
            1))
        _columnsMediaSources.put("baseUrl", TableInfo.Column("baseUrl", "TEXT", true, 0,
            null, 1))
        _columnsMediaSources.put("normalizedPath", TableInfo.Column("normalizedPath",
            "TEXT", true, 0, null, 1))
        _columnsMediaSources.put("credentials", TableInfo.Column("credentials", "TEXT",
            false, 0, null, 1))
        _columnsMediaSources.put("dateAdded", TableInfo.Column("dateAdded", "INTEGER",
            true, 0, null, 1))
        _columnsMediaSources.put("lastScanned", TableInfo.Column("lastScanned", "INTEGER",
            false, 0, null, 1))
        _columnsMediaSources.put("itemCount", TableInfo.Column("itemCount", "INTEGER",
            true, 0, null, 1))
        _columnsMediaSources.put("scrapedCount", TableInfo.Column("scrapedCount",
            "INTEGER", true, 0, null, 1))
        _columnsMediaSources.put("scrapingStatus", TableInfo.Column("scrapingStatus",
            "INTEGER", true, 0, null, 1))
        _columnsMediaSources.put("migrationVersion", TableInfo.Column("migrationVersion",
            "INTEGER", true, 0, null, 1))
        _columnsMediaSources.put("lastErrorCode", TableInfo.Column("lastErrorCode",
            "INTEGER", true, 0, null, 1))
        _columnsMediaSources.put("lastErrorMsg", TableInfo.Column("lastErrorMsg", "TEXT",
            false, 0, null, 1))
        val _foreignKeysMediaSources: MutableSet<TableInfo.ForeignKey> = LinkedHashSet()
        val _indicesMediaSources: MutableSet<TableInfo.Index> = LinkedHashSet()
        val _infoMediaSources: TableInfo =
            TableInfo("media_sources", _columnsMediaSources,
            _foreignKeysMediaSources, _indicesMediaSources)
        val _existingMediaSources: TableInfo =
            read(connection, "media_sources")
        if (!_infoMediaSources.equals(_existingMediaSources)) {
          return ValidationResult(false, """
              |media_sources(com.garretec.tv.data.database.entity.MediaSourceEntity).
              | Expected:
              |""".trimMargin() + _infoMediaSources + """
              |
              | Found:
              |""".trimMargin() + _existingMediaSources)
        }
        val _columnsEpisodeLocks: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        // Column names are compared exactly, so the snake_case names here must match the CREATE
        // statement and the entity's column mapping.
        _columnsEpisodeLocks.put("parent_path", TableInfo.Column("parent_path", "TEXT",
            true, 1, null, 1))
        _columnsEpisodeLocks.put("tmdb_id", TableInfo.Column("tmdb_id", "INTEGER", true,
            0, null, 1))
        _columnsEpisodeLocks.put("media_type", TableInfo.Column("media_type", "TEXT", true,
            0, null, 1))
        _columnsEpisodeLocks.put("series_name", TableInfo.Column("series_name", "TEXT",
            false, 0, null, 1))
        _columnsEpisodeLocks.put("created_at", TableInfo.Column("created_at", "INTEGER",
            true, 0, null, 1))
        _columnsEpisodeLocks.put("updated_at", TableInfo.Column("updated_at", "INTEGER",
            true, 0, null, 1))
        val _foreignKeysEpisodeLocks: MutableSet<TableInfo.ForeignKey> = LinkedHashSet()
        val _indicesEpisodeLocks: MutableSet<TableInfo.Index> = LinkedHashSet()
        _indicesEpisodeLocks.add(TableInfo.Index("index_episode_locks_tmdb_id", false,
            listOf("tmdb_id"), listOf("ASC")))
        val _infoEpisodeLocks: TableInfo =
            TableInfo("episode_locks", _columnsEpisodeLocks,
            _foreignKeysEpisodeLocks, _indicesEpisodeLocks)
        val _existingEpisodeLocks: TableInfo =
            read(connection, "episode_locks")
        if (!_infoEpisodeLocks.equals(_existingEpisodeLocks)) {
          return ValidationResult(false, """
              |episode_locks(com.garretec.tv.data.database.entity.EpisodeLockEntity).
              | Expected:
              |""".trimMargin() + _infoEpisodeLocks + """
              |
              | Found:
              |""".trimMargin() + _existingEpisodeLocks)
        }
        val _columnsSemanticCache: MutableMap<String,
            TableInfo.Column> = LinkedHashMap()
        // normalizedTitle is the only key column, at position 1.
        _columnsSemanticCache.put("normalizedTitle", TableInfo.Column("normalizedTitle",
            "TEXT", true, 1, null, 1))
        _columnsSemanticCache.put("tmdbId", TableInfo.Column("tmdbId", "INTEGER", true,
            0, null, 1))
        _columnsSemanticCache.put("mediaType", TableInfo.Column("mediaType", "TEXT",
            true, 0, null, 1))
        _columnsSemanticCache.put("year", TableInfo.Column("year", "INTEGER", false, 0,
            null, 1))
        _columnsSemanticCache.put("lastUsed", TableInfo.Column("lastUsed", "INTEGER",
            true, 0, null, 1))
        val _foreignKeysSemanticCache: MutableSet<TableInfo.ForeignKey> = LinkedHashSet()
        val _indicesSemanticCache: MutableSet<TableInfo.Index> = LinkedHashSet()
        val _infoSemanticCache: TableInfo =
            TableInfo("semantic_cache", _columnsSemanticCache,
            _foreignKeysSemanticCache, _indicesSemanticCache)
        val _existingSemanticCache: TableInfo =
            read(connection, "semantic_cache")
        if (!_infoSemanticCache.equals(_existingSemanticCache)) {
          return ValidationResult(false, """
              |semantic_cache(com.garretec.tv.data.database.entity.SemanticCacheEntity).
              | Expected:
              |""".trimMargin() + _infoSemanticCache + """
              |
              | Found:
              |""".trimMargin() + _existingSemanticCache)
        }
        val _columnsBrowsePosition: MutableMap<String,
            TableInfo.Column> = LinkedHashMap()
        // seriesKey is the single key column.
        _columnsBrowsePosition.put("seriesKey", TableInfo.Column("seriesKey", "TEXT",
            true, 1, null, 1))
        _columnsBrowsePosition.put("seasonNumber", TableInfo.Column("seasonNumber",
            "INTEGER", true, 0, null, 1))
        _columnsBrowsePosition.put("episodeNumber", TableInfo.Column("episodeNumber",
            "INTEGER", false, 0, null, 1))
        _columnsBrowsePosition.put("lastBrowseTime", TableInfo.Column("lastBrowseTime",
            "INTEGER", true, 0, null, 1))
        val _foreignKeysBrowsePosition: MutableSet<TableInfo.ForeignKey> = LinkedHashSet()
        val _indicesBrowsePosition: MutableSet<TableInfo.Index> = LinkedHashSet()
        // This descending index must match idx_browse_time as created.
        _indicesBrowsePosition.add(TableInfo.Index("idx_browse_time", false,
            listOf("lastBrowseTime"), listOf("DESC")))
        val _infoBrowsePosition: TableInfo =
            TableInfo("browse_position", _columnsBrowsePosition,
            _foreignKeysBrowsePosition, _indicesBrowsePosition)
        val _existingBrowsePosition: TableInfo =
            read(connection, "browse_position")
        if (!_infoBrowsePosition.equals(_existingBrowsePosition)) {
          return ValidationResult(false, """
              |browse_position(com.garretec.tv.data.database.entity.BrowsePosition).
              | Expected:
              |""".trimMargin() + _infoBrowsePosition + """
              |
              | Found:
              |""".trimMargin() + _existingBrowsePosition)
        }
        val _columnsEpisodeSegment: MutableMap<String,
            TableInfo.Column> = LinkedHashMap()
        // As in favorites, id is key position 1 and uniqueness is carried by the index added
        // below.
        _columnsEpisodeSegment.put("id", TableInfo.Column("id", "INTEGER", true, 1,
            null, 1))
        _columnsEpisodeSegment.put("imdbId", TableInfo.Column("imdbId", "TEXT", true, 0,
            null, 1))
        _columnsEpisodeSegment.put("season", TableInfo.Column("season", "INTEGER", true,
            0, null, 1))
        _columnsEpisodeSegment.put("episode", TableInfo.Column("episode", "INTEGER",
            true, 0, null, 1))
        _columnsEpisodeSegment.put("segmentType", TableInfo.Column("segmentType",
            "TEXT", true, 0, null, 1))
        _columnsEpisodeSegment.put("startMs", TableInfo.Column("startMs", "INTEGER",
            true, 0, null, 1))
        _columnsEpisodeSegment.put("endMs", TableInfo.Column("endMs", "INTEGER", true,
            0, null, 1))
        _columnsEpisodeSegment.put("confidence", TableInfo.Column("confidence", "REAL",
            true, 0, null, 1))
        _columnsEpisodeSegment.put("submissionCount", TableInfo.Column("submissionCount",
            "INTEGER", true, 0, null, 1))
        _columnsEpisodeSegment.put("updatedAt", TableInfo.Column("updatedAt", "INTEGER",
            true, 0, null, 1))
        val _foreignKeysEpisodeSegment: MutableSet<TableInfo.ForeignKey> = LinkedHashSet()
        val _indicesEpisodeSegment: MutableSet<TableInfo.Index> = LinkedHashSet()
        // The four-column unique index is compared with its columns in this order; the same
        // columns in a different order would not match.
        _indicesEpisodeSegment.add(TableInfo.Index("index_episode_segment_imdbId_season_episode_segmentType",
            true, listOf("imdbId", "season", "episode", "segmentType"), listOf("ASC", "ASC", "ASC",
            "ASC")))
        val _infoEpisodeSegment: TableInfo =
            TableInfo("episode_segment", _columnsEpisodeSegment,
            _foreignKeysEpisodeSegment, _indicesEpisodeSegment)
        val _existingEpisodeSegment: TableInfo =
            read(connection, "episode_segment")
        if (!_infoEpisodeSegment.equals(_existingEpisodeSegment)) {
          return ValidationResult(false, """
              |episode_segment(com.garretec.tv.data.database.entity.SegmentEntity).
              | Expected:
              |""".trimMargin() + _infoEpisodeSegment + """
              |
              | Found:
              |""".trimMargin() + _existingEpisodeSegment)
        }
        val _columnsDetailMetaCache: MutableMap<String,
            TableInfo.Column> = LinkedHashMap()
        // id is the key; the uniqueness of cacheKey comes from the index below.
        _columnsDetailMetaCache.put("id", TableInfo.Column("id", "INTEGER", true, 1,
            null, 1))
        _columnsDetailMetaCache.put("cacheKey", TableInfo.Column("cacheKey", "TEXT",
            true, 0, null, 1))
        _columnsDetailMetaCache.put("mediaType", TableInfo.Column("mediaType", "TEXT",
            true, 0, null, 1))
        _columnsDetailMetaCache.put("tmdbId", TableInfo.Column("tmdbId", "INTEGER",
            true, 0, null, 1))
        _columnsDetailMetaCache.put("language", TableInfo.Column("language", "TEXT",
            true, 0, null, 1))
        _columnsDetailMetaCache.put("payloadJson", TableInfo.Column("payloadJson",
            "TEXT", true, 0, null, 1))
        _columnsDetailMetaCache.put("updatedAt", TableInfo.Column("updatedAt",
            "INTEGER", true, 0, null, 1))
        _columnsDetailMetaCache.put("fetchDurationMs",
            TableInfo.Column("fetchDurationMs", "INTEGER", true, 0, null, 1))
        _columnsDetailMetaCache.put("source", TableInfo.Column("source", "TEXT", true,
            0, null, 1))
        val _foreignKeysDetailMetaCache: MutableSet<TableInfo.ForeignKey> = LinkedHashSet()
        val _indicesDetailMetaCache: MutableSet<TableInfo.Index> = LinkedHashSet()
        // The unique index on cacheKey must exist with this name for validation to pass.
        _indicesDetailMetaCache.add(TableInfo.Index("index_detail_meta_cache_cacheKey",
            true, listOf("cacheKey"), listOf("ASC")))
        val _infoDetailMetaCache: TableInfo =
            TableInfo("detail_meta_cache", _columnsDetailMetaCache,
            _foreignKeysDetailMetaCache, _indicesDetailMetaCache)
        val _existingDetailMetaCache: TableInfo =
            read(connection, "detail_meta_cache")
        if (!_infoDetailMetaCache.equals(_existingDetailMetaCache)) {
          return ValidationResult(false, """
              |detail_meta_cache(com.garretec.tv.data.database.entity.DetailMetaCacheEntity).
              | Expected:
              |""".trimMargin() + _infoDetailMetaCache + """
              |
              | Found:
              |""".trimMargin() + _existingDetailMetaCache)
        }
        val _columnsResourceLibraryScopes: MutableMap<String,
            TableInfo.Column> = LinkedHashMap()
        _columnsResourceLibraryScopes.put("id", TableInfo.Column("id", "TEXT",
            true, 1, null, 1))
        _columnsResourceLibraryScopes.put("sourceId", TableInfo.Column("sourceId",
            "TEXT", true, 0, null, 1))
        _columnsResourceLibraryScopes.put("locatorType", TableInfo.Column("locatorType",
            "TEXT", true, 0, null, 1))
        _columnsResourceLibraryScopes.put("locatorValue",
            TableInfo.Column("locatorValue", "TEXT", true, 0, null, 1))
        _columnsResourceLibraryScopes.put("displayPath", TableInfo.Column("displayPath",
            "TEXT", true, 0, null, 1))
        _columnsResourceLibraryScopes.put("displayName", TableInfo.Column("displayName",
            "TEXT", true, 0, null, 1))
        _columnsResourceLibraryScopes.put("createdAt", TableInfo.Column("createdAt",
            "INTEGER", true, 0, null, 1))
        val _foreignKeysResourceLibraryScopes: MutableSet<TableInfo.ForeignKey> =
            LinkedHashSet()
        // The CASCADE action recorded here differs from the RESTRICT used for media, and both must
        // match their CREATE statements.
        _foreignKeysResourceLibraryScopes.add(TableInfo.ForeignKey("media_sources"
            , "CASCADE", "NO ACTION", listOf("sourceId"), listOf("id")))
        val _indicesResourceLibraryScopes: MutableSet<TableInfo.Index> = LinkedHashSet()
        _indicesResourceLibraryScopes.add(TableInfo.Index("index_resource_library_scopes_sourceId",
            false, listOf("sourceId"), listOf("ASC")))
        // The unique index covers sourceId, locatorType and locatorValue in this order, alongside
        // the plain sourceId index above.
        _indicesResourceLibraryScopes.add(TableInfo.Index("index_resource_library_scopes_sourceId_locatorType_locatorValue",
            true, listOf("sourceId", "locatorType", "locatorValue"), listOf("ASC", "ASC", "ASC")))
        val _infoResourceLibraryScopes: TableInfo =
            TableInfo("resource_library_scopes",
            _columnsResourceLibraryScopes, _foreignKeysResourceLibraryScopes,
            _indicesResourceLibraryScopes)
        val _existingResourceLibraryScopes: TableInfo =
            read(connection, "resource_library_scopes")
        if (!_infoResourceLibraryScopes.equals(_existingResourceLibraryScopes)) {
          return ValidationResult(false, """
              |resource_library_scopes(com.garretec.tv.data.database.entity.ResourceLibraryScopeEntity).
              | Expected:
              |""".trimMargin() + _infoResourceLibraryScopes + """
              |
              | Found:
              |""".trimMargin() + _existingResourceLibraryScopes)
        }
        val _columnsMediaVersionPreference: MutableMap<String,
            TableInfo.Column> = LinkedHashMap()
        // tmdbId has key position 1 and mediaType has position 2, matching PRIMARY KEY(tmdbId,
        // mediaType).
        _columnsMediaVersionPreference.put("tmdbId", TableInfo.Column("tmdbId",
            "INTEGER", true, 1, null, 1))
        _columnsMediaVersionPreference.put("mediaType", TableInfo.Column("mediaType",
            "TEXT", true, 2, null, 1))
        _columnsMediaVersionPreference.put("versionKey", TableInfo.Column("versionKey",
            "TEXT", true, 0, null, 1))
        _columnsMediaVersionPreference.put("updatedAt", TableInfo.Column("updatedAt",
            "INTEGER", true, 0, null, 1))
        val _foreignKeysMediaVersionPreference: MutableSet<TableInfo.ForeignKey>
            = LinkedHashSet()
        val _indicesMediaVersionPreference: MutableSet<TableInfo.Index> =
            LinkedHashSet()
        val _infoMediaVersionPreference: TableInfo =
            TableInfo("media_version_preference",
            _columnsMediaVersionPreference, _foreignKeysMediaVersionPreference,
            _indicesMediaVersionPreference)
        val _existingMediaVersionPreference: TableInfo =
            read(connection, "media_version_preference")
        if (!_infoMediaVersionPreference.equals(_existingMediaVersionPreference)) {
          return ValidationResult(false, """
              |media_version_preference(com.garretec.tv.data.database.entity.MediaVersionPreference).
              | Expected:
              |""".trimMargin() + _infoMediaVersionPreference + """
              |
              | Found:
              |""".trimMargin() + _existingMediaVersionPreference)
        }
        val _columnsProgressOutbox: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        // userId and contentKeyLocal form the two-part key, at positions 1 and 2.
        _columnsProgressOutbox.put("userId", TableInfo.Column("userId", "INTEGER",
            true, 1, null, 1))
        _columnsProgressOutbox.put("contentKeyLocal", TableInfo.Column("contentKeyLocal",
            "TEXT", true, 2, null, 1))
        _columnsProgressOutbox.put("mediaType", TableInfo.Column("mediaType", "TEXT",
            true, 0, null, 1))
        _columnsProgressOutbox.put("tmdbId", TableInfo.Column("tmdbId", "INTEGER",
            true, 0, null, 1))
        _columnsProgressOutbox.put("season", TableInfo.Column("season", "INTEGER",
            false, 0, null, 1))
        _columnsProgressOutbox.put("episode", TableInfo.Column("episode", "INTEGER",
            false, 0, null, 1))
        _columnsProgressOutbox.put("positionMs", TableInfo.Column("positionMs",
            "INTEGER", true, 0, null, 1))
        _columnsProgressOutbox.put("durationMs", TableInfo.Column("durationMs",
            "INTEGER", true, 0, null, 1))
        _columnsProgressOutbox.put("completed", TableInfo.Column("completed",
            "INTEGER", true, 0, null, 1))
        _columnsProgressOutbox.put("hidden", TableInfo.Column("hidden", "INTEGER",
            true, 0, null, 1))
        _columnsProgressOutbox.put("eventAt", TableInfo.Column("eventAt", "INTEGER",
            true, 0, null, 1))
        _columnsProgressOutbox.put("title", TableInfo.Column("title", "TEXT", false,
            0, null, 1))
        _columnsProgressOutbox.put("triggerReason", TableInfo.Column("triggerReason",
            "TEXT", true, 0, null, 1))
        _columnsProgressOutbox.put("localSeq", TableInfo.Column("localSeq",
            "INTEGER", true, 0, null, 1))
        _columnsProgressOutbox.put("attempts", TableInfo.Column("attempts",
            "INTEGER", true, 0, null, 1))
        _columnsProgressOutbox.put("nextRetryAt", TableInfo.Column("nextRetryAt",
            "INTEGER", true, 0, null, 1))
        val _foreignKeysProgressOutbox: MutableSet<TableInfo.ForeignKey> = LinkedHashSet()
        val _indicesProgressOutbox: MutableSet<TableInfo.Index> = LinkedHashSet()
        val _infoProgressOutbox: TableInfo =
            TableInfo("progress_outbox", _columnsProgressOutbox,
            _foreignKeysProgressOutbox, _indicesProgressOutbox)
        val _existingProgressOutbox: TableInfo =
            read(connection, "progress_outbox")
        if (!_infoProgressOutbox.equals(_existingProgressOutbox)) {
          return ValidationResult(false, """
              |progress_outbox(com.garretec.tv.data.database.entity.ProgressOutboxEntity).
              | Expected:
              |""".trimMargin() + _infoProgressOutbox + """
              |
              | Found:
              |""".trimMargin() + _existingProgressOutbox)
        }
        val _columnsCloudProgress: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        // userId and contentKey form the key at positions 1 and 2, as in the outbox table but with
        // a different second column name.
        _columnsCloudProgress.put("userId", TableInfo.Column("userId", "INTEGER",
            true, 1, null, 1))
        _columnsCloudProgress.put("contentKey", TableInfo.Column("contentKey", "TEXT",
            true, 2, null, 1))
        _columnsCloudProgress.put("mediaType", TableInfo.Column("mediaType", "TEXT",
            true, 0, null, 1))
        _columnsCloudProgress.put("tmdbId", TableInfo.Column("tmdbId", "INTEGER", true,
            0, null, 1))
        _columnsCloudProgress.put("season", TableInfo.Column("season", "INTEGER",
            false, 0, null, 1))
        _columnsCloudProgress.put("episode", TableInfo.Column("episode", "INTEGER",
            false, 0, null, 1))
        _columnsCloudProgress.put("title", TableInfo.Column("title", "TEXT", false, 0,
            null, 1))
        _columnsCloudProgress.put("positionMs", TableInfo.Column("positionMs",
            "INTEGER", true, 0, null, 1))
        _columnsCloudProgress.put("durationMs", TableInfo.Column("durationMs",
            "INTEGER", true, 0, null, 1))
        _columnsCloudProgress.put("completed", TableInfo.Column("completed",
            "INTEGER", true, 0, null, 1))
        _columnsCloudProgress.put("hidden", TableInfo.Column("hidden", "INTEGER",
            true, 0, null, 1))
        _columnsCloudProgress.put("eventAt", TableInfo.Column("eventAt", "INTEGER",
            true, 0, null, 1))
        _columnsCloudProgress.put("revision", TableInfo.Column("revision", "INTEGER",
            true, 0, null, 1))
        _columnsCloudProgress.put("deviceType", TableInfo.Column("deviceType", "TEXT",
            false, 0, null, 1))
        _columnsCloudProgress.put("deviceName", TableInfo.Column("deviceName", "TEXT",
            false, 0, null, 1))
        _columnsCloudProgress.put("appliedLocally", TableInfo.Column("appliedLocally",
            "INTEGER", true, 0, null, 1))
        _columnsCloudProgress.put("appliedMediaPath", TableInfo.Column("appliedMediaPath",
            "TEXT", false, 0, null, 1))
        _columnsCloudProgress.put("appliedSourceId", TableInfo.Column("appliedSourceId",
            "TEXT", false, 0, null, 1))
        _columnsCloudProgress.put("appliedLastPlayed",
            TableInfo.Column("appliedLastPlayed", "INTEGER", false, 0, null, 1))
        val _foreignKeysCloudProgress: MutableSet<TableInfo.ForeignKey> = LinkedHashSet()
        val _indicesCloudProgress: MutableSet<TableInfo.Index> = LinkedHashSet()
        // The applied-path index is compared with both columns ascending.
        _indicesCloudProgress.add(TableInfo.Index("idx_cloud_progress_applied", false,
            listOf("userId", "appliedMediaPath"), listOf("ASC", "ASC")))
        val _infoCloudProgress: TableInfo =
            TableInfo("cloud_progress", _columnsCloudProgress,
            _foreignKeysCloudProgress, _indicesCloudProgress)
        val _existingCloudProgress: TableInfo =
            read(connection, "cloud_progress")
        if (!_infoCloudProgress.equals(_existingCloudProgress)) {
          return ValidationResult(false, """
              |cloud_progress(com.garretec.tv.data.database.entity.CloudProgressEntity).
              | Expected:
              |""".trimMargin() + _infoCloudProgress + """
              |
              | Found:
              |""".trimMargin() + _existingCloudProgress)
        }
        val _columnsProgressSyncState: MutableMap<String,
            TableInfo.Column> = LinkedHashMap()
        // userId is the only key column, so the table holds one row per user.
        _columnsProgressSyncState.put("userId", TableInfo.Column("userId", "INTEGER",
            true, 1, null, 1))
        _columnsProgressSyncState.put("cursor", TableInfo.Column("cursor", "INTEGER",
            true, 0, null, 1))
        _columnsProgressSyncState.put("lastPullAt", TableInfo.Column("lastPullAt",
            "INTEGER", false, 0, null, 1))
        _columnsProgressSyncState.put("lastSyncAt", TableInfo.Column("lastSyncAt",
            "INTEGER", false, 0, null, 1))
        _columnsProgressSyncState.put("skewMs", TableInfo.Column("skewMs", "INTEGER",
            true, 0, null, 1))
        _columnsProgressSyncState.put("importDecision", TableInfo.Column("importDecision",
            "TEXT", false, 0, null, 1))
        _columnsProgressSyncState.put("serverEnabled", TableInfo.Column("serverEnabled",
            "INTEGER", true, 0, null, 1))
        _columnsProgressSyncState.put("serverReason", TableInfo.Column("serverReason",
            "TEXT", false, 0, null, 1))
        _columnsProgressSyncState.put("reportIntervalSec",
            TableInfo.Column("reportIntervalSec", "INTEGER", true, 0, null, 1))
        val _foreignKeysProgressSyncState: MutableSet<TableInfo.ForeignKey> = LinkedHashSet()
        val _indicesProgressSyncState: MutableSet<TableInfo.Index> = LinkedHashSet()
        val _infoProgressSyncState: TableInfo =
            TableInfo("progress_sync_state", _columnsProgressSyncState,
            _foreignKeysProgressSyncState, _indicesProgressSyncState)
        val _existingProgressSyncState: TableInfo =
            read(connection, "progress_sync_state")
        if (!_infoProgressSyncState.equals(_existingProgressSyncState)) {
          return ValidationResult(false, """
              |progress_sync_state(com.garretec.tv.data.database.entity.ProgressSyncStateEntity).
              | Expected:
              |""".trimMargin() + _infoProgressSyncState + """
              |
              | Found:
              |""".trimMargin() + _existingProgressSyncState)
        }
        // Every table matched, so the open continues with a valid schema.
        return ValidationResult(true, null)
      }
    }
    // The delegate is returned for Room to call during the open sequence described above.
    return _openDelegate
  }

  /**
   * Registers the fourteen tables whose changes Room observes. Observers of these tables are
   * notified after writes. The shadow table and view maps are empty because no FTS tables or views
   * are declared, and a table left off this list would never signal a change.
   */
  public override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = LinkedHashMap()
    val _viewTables: MutableMap<String, Set<String>> = LinkedHashMap()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "media", "playback_history",
        "favorites", "media_sources", "episode_locks", "semantic_cache", "browse_position",
        "episode_segment", "detail_meta_cache", "resource_library_scopes", "media_version_preference",
        "progress_outbox", "cloud_progress", "progress_sync_state")
  }

  /**
   * Deletes the rows of all fourteen tables but keeps their structure. The true argument tells the
   * base class that the schema has foreign keys, so it handles the RESTRICT and CASCADE rules
   * while clearing.
   */
  public override fun clearAllTables() {
    super.performClear(true, "media", "playback_history", "favorites", "media_sources",
        "episode_locks", "semantic_cache", "browse_position", "episode_segment",
        "detail_meta_cache", "resource_library_scopes", "media_version_preference", "progress_outbox",
        "cloud_progress", "progress_sync_state")
  }

  /**
   * Maps each DAO interface to the type converter classes its implementation needs, so Room can
   * check at build time that they were supplied. Each DAO listed here has a matching lazy field
   * above.
   */
  public override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = LinkedHashMap()
    _typeConvertersMap.put(MediaVersionPreferenceDao::class, MediaVersionPreferenceDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(MediaDao::class, MediaDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(HistoryDao::class, HistoryDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(ProgressSyncDao::class, ProgressSyncDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(FavoritesDao::class, FavoritesDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(MediaSourceDao::class, MediaSourceDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(ResourceLibraryScopeDao::class,
        ResourceLibraryScopeDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(EpisodeLockDao::class, EpisodeLockDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(SemanticCacheDao::class, SemanticCacheDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(BrowsePositionDao::class, BrowsePositionDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(SegmentDao::class, SegmentDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(DetailMetaCacheDao::class,
        DetailMetaCacheDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * No automatic migration specs are required, so an empty set is returned.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = LinkedHashSet()
    return _autoMigrationSpecsSet
  }

  /**
   * Returns no automatic migrations, so none run from this class during an upgrade.
   */
  public override
      fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>,
      AutoMigrationSpec>): List<Migration> {
    val autoMigrations: MutableList<Migration> = mutableListOf()
    return autoMigrations
  }

  /**
   * Each accessor returns the lazy value, so every call gets the same DAO instance for this
   * database object.
   */
  public override fun mediaVersionPreferenceDao(): MediaVersionPreferenceDao =
      _mediaVersionPreferenceDao.value

  /**
   * Builds MediaDao_Impl on the first call and returns that instance afterwards.
   */
  public override fun mediaDao(): MediaDao = _mediaDao.value

  public override fun historyDao(): HistoryDao = _historyDao.value

  public override fun progressSyncDao(): ProgressSyncDao = _progressSyncDao.value

  public override fun favoritesDao(): FavoritesDao = _favoritesDao.value

  public override fun mediaSourceDao(): MediaSourceDao = _mediaSourceDao.value

  public override fun resourceLibraryScopeDao(): ResourceLibraryScopeDao =
      _resourceLibraryScopeDao.value

  public override fun episodeLockDao(): EpisodeLockDao = _episodeLockDao.value

  public override fun semanticCacheDao(): SemanticCacheDao = _semanticCacheDao.value

  public override fun browsePositionDao(): BrowsePositionDao = _browsePositionDao.value

  public override fun segmentDao(): SegmentDao = _segmentDao.value

  /**
   * Like the other accessors, this returns the one cached DetailMetaCacheDao instance.
   */
  public override fun detailMetaCacheDao(): DetailMetaCacheDao = _detailMetaCacheDao.value
}
