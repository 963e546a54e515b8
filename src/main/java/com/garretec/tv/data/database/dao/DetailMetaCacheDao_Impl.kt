/*
 * Implements the DAO for the detail_meta_cache table using Room's RoomDatabase and SQLiteStatement
 * API. Upserts go through an insert adapter that the constructor builds once. Every other method
 * prepares its own statement inside performSuspending, binds the key or threshold, steps it, and
 * closes it in a finally block. The read runs with the read-only flag and no transaction, while
 * every write runs in a write transaction. getByKey maps one row to an entity by looking up column
 * indexes by name, and returns null when no row matches.
 */
package com.garretec.tv.data.database.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.garretec.tv.`data`.database.entity.DetailMetaCacheEntity
import kotlin.reflect.KClass

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class DetailMetaCacheDao_Impl(
  __db: RoomDatabase,
) : DetailMetaCacheDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfDetailMetaCacheEntity: EntityInsertAdapter<DetailMetaCacheEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfDetailMetaCacheEntity = object : EntityInsertAdapter<DetailMetaCacheEntity>() {
      // nullif(?, 0) turns an id of 0 into NULL so SQLite assigns a fresh rowid, while a nonzero
      // id such as 5 targets row 5. OR REPLACE deletes any row that conflicts on a key and inserts
      // the new one in its place.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `detail_meta_cache` (`id`,`cacheKey`,`mediaType`,`tmdbId`,`language`,`payloadJson`,`updatedAt`,`fetchDurationMs`,`source`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: DetailMetaCacheEntity) {
        // The bind indexes 1 through 9 must follow the same column order as the list in
        // createQuery.
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.cacheKey)
        statement.bindText(3, entity.mediaType)
        // tmdbId is an Int that is widened to Long for binding, and getByKey narrows it back with
        // toInt.
        statement.bindLong(4, entity.tmdbId.toLong())
        statement.bindText(5, entity.language)
        statement.bindText(6, entity.payloadJson)
        statement.bindLong(7, entity.updatedAt)
        statement.bindLong(8, entity.fetchDurationMs)
        statement.bindText(9, entity.source)
      }
    }
  }

  /**
   * Returns the rowid of the inserted or replacing row. With nullif, passing id 0 yields the newly
   * assigned id.
   */
  public override suspend fun upsert(entity: DetailMetaCacheEntity): Long = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfDetailMetaCacheEntity.insertAndReturnId(_connection, entity)
  }

  public override suspend fun getByKey(cacheKey: String): DetailMetaCacheEntity? {
    // LIMIT 1 means that if several rows share a cacheKey, only the first row stepped is returned.
    val _sql: String = "SELECT * FROM detail_meta_cache WHERE cacheKey = ? LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, cacheKey)
        // Indexes are resolved by column name, so the order of columns in SELECT * does not
        // matter. A missing column throws instead of reading the wrong field.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfCacheKey: Int = getColumnIndexOrThrow(_stmt, "cacheKey")
        val _columnIndexOfMediaType: Int = getColumnIndexOrThrow(_stmt, "mediaType")
        val _columnIndexOfTmdbId: Int = getColumnIndexOrThrow(_stmt, "tmdbId")
        val _columnIndexOfLanguage: Int = getColumnIndexOrThrow(_stmt, "language")
        val _columnIndexOfPayloadJson: Int = getColumnIndexOrThrow(_stmt, "payloadJson")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfFetchDurationMs: Int = getColumnIndexOrThrow(_stmt, "fetchDurationMs")
        val _columnIndexOfSource: Int = getColumnIndexOrThrow(_stmt, "source")
        val _result: DetailMetaCacheEntity?
        if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpCacheKey: String
          _tmpCacheKey = _stmt.getText(_columnIndexOfCacheKey)
          val _tmpMediaType: String
          _tmpMediaType = _stmt.getText(_columnIndexOfMediaType)
          val _tmpTmdbId: Int
          _tmpTmdbId = _stmt.getLong(_columnIndexOfTmdbId).toInt()
          val _tmpLanguage: String
          _tmpLanguage = _stmt.getText(_columnIndexOfLanguage)
          val _tmpPayloadJson: String
          _tmpPayloadJson = _stmt.getText(_columnIndexOfPayloadJson)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          val _tmpFetchDurationMs: Long
          _tmpFetchDurationMs = _stmt.getLong(_columnIndexOfFetchDurationMs)
          val _tmpSource: String
          _tmpSource = _stmt.getText(_columnIndexOfSource)
          _result = DetailMetaCacheEntity(_tmpId,_tmpCacheKey,_tmpMediaType,_tmpTmdbId,_tmpLanguage,_tmpPayloadJson,_tmpUpdatedAt,_tmpFetchDurationMs,_tmpSource)
        } else {
          _result = null
        }
        _result
      } finally {
        // Closing in finally releases the statement even when binding or reading a column throws.
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteByKey(cacheKey: String) {
    val _sql: String = "DELETE FROM detail_meta_cache WHERE cacheKey = ?"
    performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindText(1, cacheKey)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns how many rows were removed. The comparison is strict, so with a threshold of 1000 a
   * row whose updatedAt is 999 is deleted and a row at 1000 is kept.
   */
  public override suspend fun deleteExpired(threshold: Long): Int {
    val _sql: String = "DELETE FROM detail_meta_cache WHERE updatedAt < ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, threshold)
        _stmt.step()
        // Reads the change count on the same connection right after step(), so it reflects this
        // DELETE.
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun clearAll() {
    val _sql: String = "DELETE FROM detail_meta_cache"
    // There is no WHERE clause, so every row is removed and no count is returned.
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * Returns an empty list because this DAO needs no type converters.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
