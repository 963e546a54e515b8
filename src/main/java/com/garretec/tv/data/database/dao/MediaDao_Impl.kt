/*
 * Implements MediaDao by hand over Room's SQLiteConnection API. Reads go through __queryList or
 * createFlow into __readMedia, which maps each row to a MediaEntity by column name; writes go
 * through __execute, which returns changes() from the same connection, or through the insert and
 * update adapters, which bind all 57 columns from __valuesOf. __bindArgs is the one place that
 * turns Kotlin values into SQLite bindings, so every argument list must follow the order of its
 * statement's parameters. MEDIA_COLUMNS, __valuesOf and both adapters' column lists must keep the
 * same column order.
 */
package com.garretec.tv.data.database.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import com.garretec.tv.data.database.Converters
import com.garretec.tv.data.database.entity.MediaEntity
import com.garretec.tv.data.network.smb.TimestampUpdate
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

/**
 * Room-style MediaDao over the media table. Every method prepares its own statement and closes it
 * before returning; reads run read-only outside a transaction, writes inside one.
 */
@Suppress("UNCHECKED_CAST", "LocalVariableName")
public class MediaDao_Impl(
  __db: RoomDatabase,
) : MediaDao {
  /**
   * Database that every statement runs against through performSuspending and createFlow.
   */
  private val __db: RoomDatabase

  /**
   * Turns sourceType and scrapeStatus into stored column values for writes and back again for
   * reads.
   */
  private val __converters: Converters = Converters()

  /**
   * Builds the INSERT statement used by insertAll and upsertBatch.
   */
  private val __insertAdapterOfMediaEntity: EntityInsertAdapter<MediaEntity>

  /**
   * Builds the whole-row UPDATE used by update, updateAll and upsertBatch.
   */
  private val __updateAdapterOfMediaEntity: EntityDeleteOrUpdateAdapter<MediaEntity>
  init {
    this.__db = __db
    // OR REPLACE: a rescanned file with the same localPath and sourceId overwrites its row.
    this.__insertAdapterOfMediaEntity = object : EntityInsertAdapter<MediaEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `media` (`localPath`,`sourceId`,`title`,`year`,`tmdbId`,`imdbId`,`tvdbId`,`mediaType`,`seriesName`,`seasonNumber`,`episodeNumber`,`overview`,`genres`,`posterPath`,`backdropPath`,`logoPath`,`logoUrl`,`stillPath`,`dateAdded`,`lastScanned`,`lastScrapeDate`,`sourceType`,`remoteUrl`,`parentPath`,`fileSize`,`isDocumentary`,`videoIdentity`,`audioIdentity`,`hdrIdentity`,`remoteLastModified`,`missingCount`,`scopeId`,`isHidden`,`imdbRating`,`metacriticScore`,`rtTomatometer`,`rtAudienceScore`,`runtimeMinutes`,`tagline`,`productionCompaniesJson`,`productionCountries`,`status`,`originalLanguage`,`trailersJson`,`omdbSyncDate`,`tmdbRating`,`tmdbVoteCount`,`tmdbSyncDate`,`traktRating`,`traktVotes`,`traktSyncDate`,`hasBackdrop`,`backdropFocalX`,`backdropFocalY`,`scrapeStatus`,`actorsJson`,`directorsJson`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: MediaEntity) {
        // Binds the 57 entity values to parameters 1 to 57 in column-list order.
        __bindArgs(statement, 1, __valuesOf(entity))
      }
    }
    this.__updateAdapterOfMediaEntity = object : EntityDeleteOrUpdateAdapter<MediaEntity>() {
      // OR ABORT makes a constraint violation fail the statement; an entity whose key matches no
      // row changes nothing and raises no error.
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `media` SET `localPath` = ?,`sourceId` = ?,`title` = ?,`year` = ?,`tmdbId` = ?,`imdbId` = ?,`tvdbId` = ?,`mediaType` = ?,`seriesName` = ?,`seasonNumber` = ?,`episodeNumber` = ?,`overview` = ?,`genres` = ?,`posterPath` = ?,`backdropPath` = ?,`logoPath` = ?,`logoUrl` = ?,`stillPath` = ?,`dateAdded` = ?,`lastScanned` = ?,`lastScrapeDate` = ?,`sourceType` = ?,`remoteUrl` = ?,`parentPath` = ?,`fileSize` = ?,`isDocumentary` = ?,`videoIdentity` = ?,`audioIdentity` = ?,`hdrIdentity` = ?,`remoteLastModified` = ?,`missingCount` = ?,`scopeId` = ?,`isHidden` = ?,`imdbRating` = ?,`metacriticScore` = ?,`rtTomatometer` = ?,`rtAudienceScore` = ?,`runtimeMinutes` = ?,`tagline` = ?,`productionCompaniesJson` = ?,`productionCountries` = ?,`status` = ?,`originalLanguage` = ?,`trailersJson` = ?,`omdbSyncDate` = ?,`tmdbRating` = ?,`tmdbVoteCount` = ?,`tmdbSyncDate` = ?,`traktRating` = ?,`traktVotes` = ?,`traktSyncDate` = ?,`hasBackdrop` = ?,`backdropFocalX` = ?,`backdropFocalY` = ?,`scrapeStatus` = ?,`actorsJson` = ?,`directorsJson` = ? WHERE `localPath` = ? AND `sourceId` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: MediaEntity) {
        // The key goes to parameters 58 and 59 after the 57 SET values; because localPath and
        // sourceId are also set from the same entity, a row keeps its key.
        __bindArgs(statement, 1, __valuesOf(entity) + listOf(entity.localPath, entity.sourceId))
      }
    }
  }

  public override suspend fun getByPath(path: String): List<MediaEntity> =
      __queryList("SELECT * FROM media WHERE localPath = ? AND isHidden = 0", path)

  /**
   * createFlow runs the block again each time the media table is invalidated, so the Flow emits
   * after writes to it; false means the block runs outside a transaction.
   */
  public override fun getByPathFlow(path: String): Flow<MediaEntity?> =
      createFlow(__db, false, arrayOf("media")) { _connection ->
        __readMedia(_connection, "SELECT * FROM media WHERE localPath = ? AND isHidden = 0 LIMIT 1", listOf(path)).firstOrNull()
      }

  public override suspend fun getByPathAndSource(path: String, sourceId: String): MediaEntity? =
      __queryList("SELECT * FROM media WHERE localPath = ? AND sourceId = ? AND isHidden = 0 LIMIT 1", path, sourceId).firstOrNull()

  public override fun getByPathAndSourceFlow(path: String, sourceId: String): Flow<MediaEntity?> =
      createFlow(__db, false, arrayOf("media")) { _connection ->
        __readMedia(_connection, "SELECT * FROM media WHERE localPath = ? AND sourceId = ? AND isHidden = 0 LIMIT 1", listOf(path, sourceId)).firstOrNull()
      }

  public override suspend fun getByPathAndSourceIncludingHidden(path: String, sourceId: String): MediaEntity? =
      __queryList("SELECT * FROM media WHERE localPath = ? AND sourceId = ? LIMIT 1", path, sourceId).firstOrNull()

  /**
   * sourceId binds at 1 and the paths at 2 onward; three paths give IN (?,?,?).
   */
  public override suspend fun getByPathsAndSourceIncludingHidden(paths: List<String>, sourceId: String): List<MediaEntity> =
      __queryList("SELECT * FROM media WHERE sourceId = ? AND localPath IN (" + __placeholders(paths.size) + ")", sourceId, *paths.toTypedArray())

  public override suspend fun getAll(): List<MediaEntity> =
      __queryList("SELECT * FROM media WHERE isHidden = 0 ORDER BY dateAdded DESC")

  public override fun getAllFlow(): Flow<List<MediaEntity>> =
      createFlow(__db, false, arrayOf("media")) { _connection ->
        __readMedia(_connection, "SELECT * FROM media WHERE isHidden = 0 ORDER BY dateAdded DESC", emptyList())
      }

  public override fun getAllWithPostersFlow(): Flow<List<MediaEntity>> =
      createFlow(__db, false, arrayOf("media")) { _connection ->
        __readMedia(_connection, "SELECT * FROM media WHERE isHidden = 0 AND posterPath IS NOT NULL AND posterPath != '' ORDER BY dateAdded DESC", emptyList())
      }

  public override suspend fun getFilesBySourceId(sourceId: String): List<MediaEntity> =
      __queryList("SELECT * FROM media WHERE sourceId = ? AND isHidden = 0", sourceId)

  public override suspend fun getFilesBySourceIdIncludingHidden(sourceId: String): List<MediaEntity> =
      __queryList("SELECT * FROM media WHERE sourceId = ?", sourceId)

  public override suspend fun getPendingScrapeFiles(sourceId: String): List<MediaEntity> =
      __queryList("SELECT * FROM media WHERE sourceId = ? AND isHidden = 0 AND scrapeStatus = 'PENDING'", sourceId)

  public override suspend fun getFailedScrapeFiles(sourceId: String): List<MediaEntity> =
      __queryList("SELECT * FROM media WHERE sourceId = ? AND isHidden = 0 AND scrapeStatus = 'FAILED'", sourceId)

  public override suspend fun getByTmdbId(tmdbId: Int): MediaEntity? =
      __queryList("SELECT * FROM media WHERE tmdbId = ? AND isHidden = 0 LIMIT 1", tmdbId).firstOrNull()

  public override suspend fun getAllByTmdbId(tmdbId: Int, mediaType: String): List<MediaEntity> =
      __queryList("SELECT * FROM media WHERE tmdbId = ? AND mediaType = ? AND isHidden = 0", tmdbId, mediaType)

  public override suspend fun getEpisodesByTmdbId(tmdbId: Int): List<MediaEntity> =
      __queryList("SELECT * FROM media WHERE tmdbId = ? AND mediaType != 'movie' AND isHidden = 0 ORDER BY seasonNumber, episodeNumber", tmdbId)

  public override suspend fun getEpisodesBySeriesName(seriesName: String): List<MediaEntity> =
      __queryList("SELECT * FROM media WHERE seriesName = ? AND isHidden = 0 ORDER BY seasonNumber, episodeNumber", seriesName)

  public override suspend fun getEpisodesByPathPrefix(pathPrefix: String): List<MediaEntity> =
      __queryList("SELECT * FROM media WHERE localPath LIKE ? || '%' AND isHidden = 0 ORDER BY seasonNumber, episodeNumber", pathPrefix)

  /**
   * excludeTmdbId is passed twice because each plain ? takes its own index: 3 for the IS NULL test
   * and 4 for the comparison.
   */
  public override suspend fun getMediaByGenre(genre: String, excludePath: String, excludeTmdbId: Int?, limit: Int): List<MediaEntity> =
      __queryList("SELECT * FROM media WHERE isHidden = 0 AND genres LIKE '%' || ? || '%' AND localPath != ? AND (? IS NULL OR tmdbId IS NULL OR tmdbId != ?) ORDER BY RANDOM() LIMIT ?", genre, excludePath, excludeTmdbId, excludeTmdbId, limit)

  public override suspend fun getRandomRecommendations(limit: Int): List<MediaEntity> =
      __queryList("SELECT * FROM media WHERE isHidden = 0 AND posterPath IS NOT NULL ORDER BY RANDOM() LIMIT ?", limit)

  public override suspend fun getHeroEligibleMedia(limit: Int): List<MediaEntity> =
      __queryList("SELECT * FROM media WHERE isHidden = 0 AND tmdbId IS NOT NULL AND backdropPath IS NOT NULL GROUP BY tmdbId, mediaType ORDER BY dateAdded DESC LIMIT ?", limit)

  public override suspend fun getHighRatedRecentGrouped(sourceId: String, minYear: Int, minScore: Float, limit: Int): List<MediaEntity> =
      __queryList("SELECT * FROM media WHERE sourceId = ? AND isHidden = 0 AND year >= ? AND COALESCE(tmdbRating, imdbRating, 0) >= ? GROUP BY COALESCE(tmdbId, seriesName, localPath) ORDER BY COALESCE(tmdbRating, imdbRating) DESC LIMIT ?", sourceId, minYear, minScore, limit)

  /**
   * Reads by position, 0 for rowid and 1 for tmdbId, because the select list is explicit rather
   * than SELECT *.
   */
  public override suspend fun getRecommendationCandidates(): List<RecommendationCandidate> {
    val _sql: String = "SELECT rowid, tmdbId FROM media WHERE isHidden = 0 AND posterPath IS NOT NULL"
    // true and false make this a read-only call outside a transaction.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: MutableList<RecommendationCandidate> = mutableListOf()
        while (_stmt.step()) {
          // A NULL tmdbId stays null instead of becoming 0.
          _result.add(RecommendationCandidate(_stmt.getLong(0), if (_stmt.isNull(1)) null else _stmt.getLong(1).toInt()))
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Each rowid gets its own placeholder and binds from 1 onward.
   */
  public override suspend fun getMediaByRowids(rowids: List<Long>): List<MediaEntity> =
      __queryList("SELECT * FROM media WHERE rowid IN (" + __placeholders(rowids.size) + ")", *rowids.toTypedArray())

  /**
   * Numbered parameters let ?2 appear twice while query is bound once; the three args bind to 1, 2
   * and 3 in order.
   */
  public override suspend fun searchBySourceAndTitleGrouped(sourceId: String, query: String, limit: Int): List<MediaEntity> =
      __queryList("SELECT * FROM media WHERE sourceId = ?1 AND isHidden = 0 AND (title LIKE '%' || ?2 || '%' OR seriesName LIKE '%' || ?2 || '%') GROUP BY COALESCE(tmdbId, seriesName, localPath) LIMIT ?3", sourceId, query, limit)

  /**
   * sourceId IN comes last and is numbered from ?3, after query at ?1 and limit at ?2, so the
   * spread ids bind from 3 onward; two sources give IN (?3,?4).
   */
  public override suspend fun searchBySourcesAndTitleGrouped(sourceIds: List<String>, query: String, limit: Int): List<MediaEntity> =
      __queryList("SELECT * FROM media WHERE isHidden = 0 AND (title LIKE '%' || ?1 || '%' OR seriesName LIKE '%' || ?1 || '%') AND sourceId IN (" + __placeholders(sourceIds.size, 3) + ") GROUP BY COALESCE(tmdbId, seriesName, localPath) LIMIT ?2", query, limit, *sourceIds.toTypedArray())

  /**
   * ?1, ?2, ?3, ?4 and ?5 each appear more than once, so every filter is numbered; limit is ?6 and
   * source ids start at ?7, which is why __placeholders gets 7.
   */
  public override suspend fun searchWithFiltersBySources(
    sourceIds: List<String>,
    mediaType: String,
    minRating: Float?,
    yearStart: Int?,
    yearEnd: Int?,
    sortBy: String,
    limit: Int,
  ): List<MediaEntity> = __queryList(
      "SELECT * FROM media WHERE isHidden = 0 AND (?1 = 'any' OR (?1 = 'movie' AND mediaType = 'movie') OR (?1 != 'movie' AND mediaType != 'movie')) AND (?2 IS NULL OR COALESCE(tmdbRating, imdbRating, 0) >= ?2) AND (?3 IS NULL OR year >= ?3) AND (?4 IS NULL OR year <= ?4) AND sourceId IN (" + __placeholders(sourceIds.size, 7) + ") ORDER BY CASE WHEN ?5 = 'date' THEN dateAdded WHEN ?5 = 'year' THEN year ELSE COALESCE(tmdbRating, imdbRating, 0) END DESC LIMIT ?6",
      mediaType, minRating, yearStart, yearEnd, sortBy, limit, *sourceIds.toTypedArray())

  public override suspend fun searchByActor(query: String, sourceId: String, limit: Int): List<MediaEntity> =
      __queryList("SELECT * FROM media WHERE sourceId = ? AND isHidden = 0 AND actorsJson LIKE '%' || ? || '%' LIMIT ?", sourceId, query, limit)

  public override suspend fun searchByDirector(query: String, sourceId: String, limit: Int): List<MediaEntity> =
      __queryList("SELECT * FROM media WHERE sourceId = ? AND isHidden = 0 AND directorsJson LIKE '%' || ? || '%' LIMIT ?", sourceId, query, limit)

  public override suspend fun getAllPeopleJson(): List<PeopleJsonResult> {
    val _sql: String = "SELECT actorsJson, directorsJson FROM media WHERE isHidden = 0 AND (actorsJson IS NOT NULL OR directorsJson IS NOT NULL)"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: MutableList<PeopleJsonResult> = mutableListOf()
        while (_stmt.step()) {
          // Each column is checked for NULL on its own, because the WHERE requires only one of
          // them.
          _result.add(PeopleJsonResult(if (_stmt.isNull(0)) null else _stmt.getText(0), if (_stmt.isNull(1)) null else _stmt.getText(1)))
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * The count runs inside a read-only call, with the source ids bound from 1 onward.
   */
  public override suspend fun countFilesBySourceIds(sourceIds: List<String>): Int =
      performSuspending(__db, true, false) { _connection ->
        __count(_connection, "SELECT COUNT(*) FROM media WHERE isHidden = 0 AND sourceId IN (" + __placeholders(sourceIds.size) + ")", sourceIds)
      }

  /**
   * The Flow emits the count again after every change to media.
   */
  public override fun getCountBySourceAndScope(sourceId: String, scopeId: String): Flow<Int> =
      createFlow(__db, false, arrayOf("media")) { _connection ->
        __count(_connection, "SELECT COUNT(*) FROM media WHERE sourceId = ? AND COALESCE(scopeId, '') = ? AND isHidden = 0", listOf(sourceId, scopeId))
      }

  /**
   * false and true run the insert as a write inside a transaction, so a failure partway through
   * the list rolls back the rows already inserted.
   */
  public override suspend fun insertAll(media: List<MediaEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfMediaEntity.insert(_connection, media)
  }

  public override suspend fun update(media: MediaEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfMediaEntity.handle(_connection, media)
  }

  /**
   * handleMultiple applies the update to each entity in turn inside the same transaction.
   */
  public override suspend fun updateAll(media: List<MediaEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfMediaEntity.handleMultiple(_connection, media)
  }

  /**
   * Both lists are written on one connection inside one transaction, so a failure leaves neither.
   */
  public override suspend fun upsertBatch(toInsert: List<MediaEntity>, toUpdate: List<MediaEntity>): Unit =
      performSuspending(__db, false, true) { _connection ->
        __insertAdapterOfMediaEntity.insert(_connection, toInsert)
        // Updates follow inserts, so an entity present in both lists ends with its toUpdate
        // values.
        __updateAdapterOfMediaEntity.handleMultiple(_connection, toUpdate)
      }

  /**
   * One statement is prepared and reused for every update in the list, all in one transaction.
   */
  public override suspend fun batchUpdateTimestamps(updates: List<TimestampUpdate>): Unit =
      performSuspending(__db, false, true) { _connection ->
        val _stmt: SQLiteStatement = _connection.prepare("UPDATE media SET lastScanned = ?, remoteLastModified = ? WHERE localPath = ? AND sourceId = ?")
        try {
          for (update in updates) {
            // Rebinding overwrites the previous update's four values at parameters 1 to 4.
            __bindArgs(_stmt, 1, listOf(update.lastScanned, update.remoteLastModified, update.localPath, update.sourceId))
            _stmt.step()
            // reset returns the statement to its start so the next step runs it again with the new
            // bindings.
            _stmt.reset()
          }
        } finally {
          _stmt.close()
        }
      }

  /**
   * The changed-row count from __execute is dropped here, as the interface returns nothing.
   */
  public override suspend fun deleteBySourceId(sourceId: String) {
    __execute("DELETE FROM media WHERE sourceId = ?", sourceId)
  }

  public override suspend fun updateScrapeStatus(path: String, sourceId: String, status: String) {
    __execute("UPDATE media SET scrapeStatus = ? WHERE localPath = ? AND sourceId = ?", status, path, sourceId)
  }

  public override suspend fun updateScrapeStatusWithTimestamp(path: String, sourceId: String, status: String, now: Long) {
    __execute("UPDATE media SET scrapeStatus = ?, lastScrapeDate = ? WHERE localPath = ? AND sourceId = ?", status, now, path, sourceId)
  }

  public override suspend fun markScrapeFailed(path: String, sourceId: String, now: Long) {
    __execute("UPDATE media SET scrapeStatus = 'FAILED', lastScrapeDate = ? WHERE localPath = ? AND sourceId = ?", now, path, sourceId)
  }

  /**
   * Returns how many rows moved from REASONING to REASONING_FAILED.
   */
  public override suspend fun markStaleReasoningAsFailed(staleBefore: Long): Int =
      __execute("UPDATE media SET scrapeStatus = 'REASONING_FAILED' WHERE scrapeStatus = 'REASONING' AND (lastScrapeDate IS NULL OR lastScrapeDate < ?)", staleBefore)

  public override suspend fun updateRatings(
    localPath: String,
    sourceId: String,
    imdbRating: Float?,
    metacriticScore: Int?,
    rtTomatometer: Int?,
    rtAudienceScore: Int?,
    updatedAt: Long,
  ) {
    // Null arguments bind as NULL, so a null score clears the stored one.
    __execute("UPDATE media SET imdbRating = ?, metacriticScore = ?, rtTomatometer = ?, rtAudienceScore = ?, omdbSyncDate = ? WHERE localPath = ? AND sourceId = ?",
        imdbRating, metacriticScore, rtTomatometer, rtAudienceScore, updatedAt, localPath, sourceId)
  }

  public override suspend fun updateTraktSyncDate(localPath: String, sourceId: String, syncDate: Long) {
    __execute("UPDATE media SET traktSyncDate = ? WHERE localPath = ? AND sourceId = ?", syncDate, localPath, sourceId)
  }

  public override suspend fun updateTraktRating(localPath: String, sourceId: String, rating: Float, votes: Int?, syncDate: Long) {
    __execute("UPDATE media SET traktRating = ?, traktVotes = ?, traktSyncDate = ? WHERE localPath = ? AND sourceId = ?", rating, votes, syncDate, localPath, sourceId)
  }

  /**
   * Fixed values bind at 1 to 3 and the paths from 4 onward, matching the placeholder list at the
   * end of the statement.
   */
  public override suspend fun markScopeFilesSeen(sourceId: String, scanLibraryId: String, filePaths: List<String>, updatedAt: Long): Int =
      __execute("UPDATE media SET scopeId = ?, lastScanned = ?, missingCount = 0, isHidden = 0 WHERE sourceId = ? AND localPath IN (" + __placeholders(filePaths.size) + ")",
          scanLibraryId, updatedAt, sourceId, *filePaths.toTypedArray())

  public override suspend fun incrementMissingCount(path: String, sourceId: String) {
    __execute("UPDATE media SET missingCount = missingCount + 1 WHERE localPath = ? AND sourceId = ?", path, sourceId)
  }

  /**
   * Returns 1 when this call hid the row and 0 when it was already hidden or below three misses.
   */
  public override suspend fun hideIfMissingThresholdReached(path: String, sourceId: String): Int =
      __execute("UPDATE media SET isHidden = 1 WHERE localPath = ? AND sourceId = ? AND isHidden = 0 AND missingCount >= 3", path, sourceId)

  public override suspend fun incrementMissingForScope(sourceId: String, scopeId: String, startedAt: Long): Int =
      __execute("UPDATE media SET missingCount = missingCount + 1 WHERE sourceId = ? AND scopeId = ? AND isHidden = 0 AND lastScanned < ?", sourceId, scopeId, startedAt)

  public override suspend fun hideMissingForScope(sourceId: String, scopeId: String): Int =
      __execute("UPDATE media SET isHidden = 1 WHERE sourceId = ? AND scopeId = ? AND isHidden = 0 AND missingCount >= 3", sourceId, scopeId)

  public override suspend fun hideByScopeId(scopeId: String): Int =
      __execute("UPDATE media SET isHidden = 1 WHERE scopeId = ? AND isHidden = 0", scopeId)

  public override suspend fun getPan123DirectoryContextSample(sourceId: String, parentFileId: String): String? =
      performSuspending(__db, true, false) { _connection ->
        val _stmt: SQLiteStatement = _connection.prepare("SELECT remoteUrl FROM media WHERE sourceId = ? AND remoteUrl LIKE '%\"parentFileId\":\"' || ? || '\"%' LIMIT 1")
        try {
          __bindArgs(_stmt, 1, listOf(sourceId, parentFileId))
          // Null comes back both when no row matches and when the matching remoteUrl is NULL.
          if (_stmt.step() && !_stmt.isNull(0)) _stmt.getText(0) else null
        } finally {
          _stmt.close()
        }
      }

  public override suspend fun updatePan123DirectoryContext(localPath: String, mediaSourceId: String, parentPath: String, remoteUrl: String): Int =
      __execute("UPDATE media SET parentPath = ?, remoteUrl = ? WHERE localPath = ? AND sourceId = ?", parentPath, remoteUrl, localPath, mediaSourceId)

  /**
   * The varargs become a list so __bindArgs binds them to parameters 1, 2 and so on in order.
   */
  private suspend fun __queryList(_sql: String, vararg args: Any?): List<MediaEntity> =
      performSuspending(__db, true, false) { _connection ->
        __readMedia(_connection, _sql, args.asList())
      }

  /**
   * Runs one write statement in a transaction and returns the number of rows it changed.
   */
  private suspend fun __execute(_sql: String, vararg args: Any?): Int =
      performSuspending(__db, false, true) { _connection ->
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
          // Binding from 1 matches plain ? parameters and numbered ones that start at ?1.
          __bindArgs(_stmt, 1, args.asList())
          // A write statement yields no rows, so one step runs it to completion.
          _stmt.step()
        } finally {
          _stmt.close()
        }
        // Read on the same connection while still in the transaction, changes() reports the rows
        // this statement touched, e.g. 3 when three rows matched the UPDATE.
        __changes(_connection)
      }

  private fun __readMedia(_connection: SQLiteConnection, _sql: String, args: List<Any?>): List<MediaEntity> {
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      __bindArgs(_stmt, 1, args)
      // Columns are looked up by name, so SELECT * order does not matter; a missing one throws.
      val _c = IntArray(MEDIA_COLUMNS.size) { getColumnIndexOrThrow(_stmt, MEDIA_COLUMNS[it]) }
      // Each helper maps a NULL column to null; fields read straight from _stmt below have no NULL
      // check.
      fun text(i: Int): String? = if (_stmt.isNull(_c[i])) null else _stmt.getText(_c[i])
      fun long(i: Int): Long? = if (_stmt.isNull(_c[i])) null else _stmt.getLong(_c[i])
      // Integer columns are read as Long and narrowed with toInt.
      fun int(i: Int): Int? = long(i)?.toInt()
      // Real columns are read as Double and narrowed to Float.
      fun float(i: Int): Float? = if (_stmt.isNull(_c[i])) null else _stmt.getDouble(_c[i]).toFloat()
      val _result: MutableList<MediaEntity> = mutableListOf()
      // Every stepped row is mapped; booleans count any nonzero integer as true.
      while (_stmt.step()) {
        _result.add(MediaEntity(
        localPath = _stmt.getText(_c[0]),
        sourceId = _stmt.getText(_c[1]),
        title = _stmt.getText(_c[2]),
        year = int(3),
        tmdbId = int(4),
        imdbId = text(5),
        tvdbId = int(6),
        mediaType = _stmt.getText(_c[7]),
        seriesName = text(8),
        seasonNumber = int(9),
        episodeNumber = int(10),
        overview = text(11),
        genres = text(12),
        posterPath = text(13),
        backdropPath = text(14),
        logoPath = text(15),
        logoUrl = text(16),
        stillPath = text(17),
        dateAdded = _stmt.getLong(_c[18]),
        lastScanned = _stmt.getLong(_c[19]),
        lastScrapeDate = long(20),
        sourceType = __converters.toSourceType(_stmt.getText(_c[21])),
        remoteUrl = text(22),
        parentPath = text(23),
        fileSize = _stmt.getLong(_c[24]),
        isDocumentary = _stmt.getLong(_c[25]) != 0L,
        videoIdentity = text(26),
        audioIdentity = text(27),
        hdrIdentity = text(28),
        remoteLastModified = long(29),
        missingCount = _stmt.getLong(_c[30]).toInt(),
        scopeId = text(31),
        isHidden = _stmt.getLong(_c[32]) != 0L,
        imdbRating = float(33),
        metacriticScore = int(34),
        rtTomatometer = int(35),
        rtAudienceScore = int(36),
        runtimeMinutes = int(37),
        tagline = text(38),
        productionCompaniesJson = text(39),
        productionCountries = text(40),
        status = text(41),
        originalLanguage = text(42),
        trailersJson = text(43),
        omdbSyncDate = long(44),
        tmdbRating = float(45),
        tmdbVoteCount = int(46),
        tmdbSyncDate = long(47),
        traktRating = float(48),
        traktVotes = int(49),
        traktSyncDate = long(50),
        hasBackdrop = _stmt.getLong(_c[51]) != 0L,
        backdropFocalX = int(52),
        backdropFocalY = int(53),
        scrapeStatus = __converters.toScrapeStatus(_stmt.getText(_c[54])),
        actorsJson = text(55),
        directorsJson = text(56),
        ))
      }
      // An empty result yields an empty list rather than null.
      return _result
    } finally {
      _stmt.close()
    }
  }

  /**
   * Values bind by position, so the order must match both adapters' column lists and
   * MEDIA_COLUMNS; Booleans and numbers become SQLite integers or reals in __bindArgs.
   */
  private fun __valuesOf(entity: MediaEntity): List<Any?> = listOf(
      entity.localPath,
      entity.sourceId,
      entity.title,
      entity.year,
      entity.tmdbId,
      entity.imdbId,
      entity.tvdbId,
      entity.mediaType,
      entity.seriesName,
      entity.seasonNumber,
      entity.episodeNumber,
      entity.overview,
      entity.genres,
      entity.posterPath,
      entity.backdropPath,
      entity.logoPath,
      entity.logoUrl,
      entity.stillPath,
      entity.dateAdded,
      entity.lastScanned,
      entity.lastScrapeDate,
      __converters.fromSourceType(entity.sourceType),
      entity.remoteUrl,
      entity.parentPath,
      entity.fileSize,
      entity.isDocumentary,
      entity.videoIdentity,
      entity.audioIdentity,
      entity.hdrIdentity,
      entity.remoteLastModified,
      entity.missingCount,
      entity.scopeId,
      entity.isHidden,
      entity.imdbRating,
      entity.metacriticScore,
      entity.rtTomatometer,
      entity.rtAudienceScore,
      entity.runtimeMinutes,
      entity.tagline,
      entity.productionCompaniesJson,
      entity.productionCountries,
      entity.status,
      entity.originalLanguage,
      entity.trailersJson,
      entity.omdbSyncDate,
      entity.tmdbRating,
      entity.tmdbVoteCount,
      entity.tmdbSyncDate,
      entity.traktRating,
      entity.traktVotes,
      entity.traktSyncDate,
      entity.hasBackdrop,
      entity.backdropFocalX,
      entity.backdropFocalY,
      __converters.fromScrapeStatus(entity.scrapeStatus),
      entity.actorsJson,
      entity.directorsJson)

  public companion object {
    // Position i is the index passed to the helpers in __readMedia, so 18 is dateAdded and 54 is
    // scrapeStatus.
    private val MEDIA_COLUMNS: Array<String> = arrayOf("localPath", "sourceId", "title", "year", "tmdbId", "imdbId", "tvdbId", "mediaType", "seriesName", "seasonNumber", "episodeNumber", "overview", "genres", "posterPath", "backdropPath", "logoPath", "logoUrl", "stillPath", "dateAdded", "lastScanned", "lastScrapeDate", "sourceType", "remoteUrl", "parentPath", "fileSize", "isDocumentary", "videoIdentity", "audioIdentity", "hdrIdentity", "remoteLastModified", "missingCount", "scopeId", "isHidden", "imdbRating", "metacriticScore", "rtTomatometer", "rtAudienceScore", "runtimeMinutes", "tagline", "productionCompaniesJson", "productionCountries", "status", "originalLanguage", "trailersJson", "omdbSyncDate", "tmdbRating", "tmdbVoteCount", "tmdbSyncDate", "traktRating", "traktVotes", "traktSyncDate", "hasBackdrop", "backdropFocalX", "backdropFocalY", "scrapeStatus", "actorsJson", "directorsJson")

    @JvmStatic
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()

    // firstIndex 0 emits plain question marks; any other value numbers them, so count 3 with
    // firstIndex 7 gives ?7,?8,?9. With count 0 nothing is appended.
    private fun __placeholders(count: Int, firstIndex: Int = 0): String {
      val _builder = StringBuilder()
      if (firstIndex == 0) {
        appendPlaceholders(_builder, count)
      } else {
        // Numbered placeholders, for statements that also use numbered parameters.
        for (i in 0 until count) {
          if (i > 0) _builder.append(",")
          _builder.append("?").append(firstIndex + i)
        }
      }
      return _builder.toString()
    }

    // Binds args to consecutive parameters from first: with first 1 and ["a", true, 2.5f] it binds
    // text at 1, 1L at 2 and 2.5 at 3.
    private fun __bindArgs(_stmt: SQLiteStatement, first: Int, args: List<Any?>) {
      args.forEachIndexed { i, value ->
        val index = first + i
        when (value) {
          // Null binds as SQL NULL whatever the column type.
          null -> _stmt.bindNull(index)
          is String -> _stmt.bindText(index, value)
          is Boolean -> _stmt.bindLong(index, if (value) 1L else 0L)
          is Int -> _stmt.bindLong(index, value.toLong())
          is Long -> _stmt.bindLong(index, value)
          is Float -> _stmt.bindDouble(index, value.toDouble())
          is Double -> _stmt.bindDouble(index, value)
          else -> throw IllegalArgumentException("Unsupported argument type: " + value.javaClass)
        }
      }
    }

    // Returns the first column of the first row as Int, or 0 when the query yields no row.
    private fun __count(_connection: SQLiteConnection, _sql: String, args: List<Any?>): Int {
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        __bindArgs(_stmt, 1, args)
        return if (_stmt.step()) _stmt.getLong(0).toInt() else 0
      } finally {
        _stmt.close()
      }
    }

    // SELECT changes() gives the rows changed by the latest INSERT, UPDATE or DELETE on this
    // connection.
    private fun __changes(_connection: SQLiteConnection): Int {
      val _stmt: SQLiteStatement = _connection.prepare("SELECT changes()")
      try {
        return if (_stmt.step()) _stmt.getLong(0).toInt() else 0
      } finally {
        _stmt.close()
      }
    }
  }
}
