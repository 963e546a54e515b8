/*
 * Maps rows of the episode_locks table to EpisodeLockEntity objects and back, implementing
 * EpisodeLockDao over a RoomDatabase. Writes go through an INSERT OR REPLACE adapter or a single
 * DELETE statement. Reads prepare a SELECT, bind at most one parameter, find each column's
 * position by name, then step through the rows and build entities. Every method runs inside
 * performSuspending on the shared db, with reads marked read-only and writes run in a transaction.
 * Each prepared statement is closed in a finally block. Apart from the database and the insert
 * adapter, the class keeps no state.
 */
package com.garretec.tv.data.database.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.garretec.tv.data.database.entity.EpisodeLockEntity
import kotlin.reflect.KClass

public class EpisodeLockDao_Impl(
  private val db: RoomDatabase,
) : EpisodeLockDao {
  /**
   * Binds an entity to the six placeholders in the column order of the INSERT. With INSERT OR
   * REPLACE, a row that collides with an existing key is replaced instead of rejected, so insert
   * also works as an upsert.
   */
  private val insertAdapterOfEpisodeLockEntity: EntityInsertAdapter<EpisodeLockEntity> =
      object : EntityInsertAdapter<EpisodeLockEntity>() {
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `episode_locks` (`parent_path`,`tmdb_id`,`media_type`,`series_name`,`created_at`,`updated_at`) VALUES (?,?,?,?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: EpisodeLockEntity) {
      statement.bindText(1, entity.parentPath)
      // The Int id is widened to Long for binding, and every read narrows it back with toInt.
      statement.bindLong(2, entity.tmdbId.toLong())
      statement.bindText(3, entity.mediaType)
      // A null seriesName is bound as SQL NULL, so the isNull checks in the read methods turn it
      // back into null.
      val _tmpSeriesName: String? = entity.seriesName
      if (_tmpSeriesName == null) {
        statement.bindNull(4)
      } else {
        statement.bindText(4, _tmpSeriesName)
      }
      statement.bindLong(5, entity.createdAt)
      statement.bindLong(6, entity.updatedAt)
    }
  }

  /**
   * Replacing a row rewrites every column from the entity, so the stored created_at becomes
   * whatever the new entity carries.
   */
  public override suspend fun insert(lock: EpisodeLockEntity): Unit = performSuspending(db, false,
      true) { _connection ->
    insertAdapterOfEpisodeLockEntity.insert(_connection, lock)
  }

  /**
   * Steps only once, so it returns the first matching row, or null when no row has this
   * parent_path.
   */
  public override suspend fun getByPath(parentPath: String): EpisodeLockEntity? {
    val _sql: String = "SELECT * FROM episode_locks WHERE parent_path = ?"
    return performSuspending(db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, parentPath)
        // Columns are looked up by name, so a different column order under SELECT * does not shift
        // fields; a missing column throws instead.
        val _columnIndexOfParentPath: Int = getColumnIndexOrThrow(_stmt, "parent_path")
        val _columnIndexOfTmdbId: Int = getColumnIndexOrThrow(_stmt, "tmdb_id")
        val _columnIndexOfMediaType: Int = getColumnIndexOrThrow(_stmt, "media_type")
        val _columnIndexOfSeriesName: Int = getColumnIndexOrThrow(_stmt, "series_name")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "created_at")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updated_at")
        val _result: EpisodeLockEntity?
        if (_stmt.step()) {
          val _tmpParentPath: String
          _tmpParentPath = _stmt.getText(_columnIndexOfParentPath)
          val _tmpTmdbId: Int
          // toInt keeps only the low 32 bits, so a stored value outside Int range would come back
          // changed.
          _tmpTmdbId = _stmt.getLong(_columnIndexOfTmdbId).toInt()
          val _tmpMediaType: String
          _tmpMediaType = _stmt.getText(_columnIndexOfMediaType)
          val _tmpSeriesName: String?
          if (_stmt.isNull(_columnIndexOfSeriesName)) {
            _tmpSeriesName = null
          } else {
            _tmpSeriesName = _stmt.getText(_columnIndexOfSeriesName)
          }
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          _result =
              EpisodeLockEntity(_tmpParentPath,_tmpTmdbId,_tmpMediaType,_tmpSeriesName,_tmpCreatedAt,_tmpUpdatedAt)
        } else {
          _result = null
        }
        _result
      } finally {
        // Closing in finally releases the statement even when binding, column lookup or reading
        // throws.
        _stmt.close()
      }
    }
  }

  /**
   * Collects every row with this tmdb_id, possibly across several parent paths, and returns an
   * empty list when none match; with no ORDER BY, the row order is not fixed by SQL.
   */
  public override suspend fun getByTmdbId(tmdbId: Int): List<EpisodeLockEntity> {
    val _sql: String = "SELECT * FROM episode_locks WHERE tmdb_id = ?"
    return performSuspending(db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, tmdbId.toLong())
        val _columnIndexOfParentPath: Int = getColumnIndexOrThrow(_stmt, "parent_path")
        val _columnIndexOfTmdbId: Int = getColumnIndexOrThrow(_stmt, "tmdb_id")
        val _columnIndexOfMediaType: Int = getColumnIndexOrThrow(_stmt, "media_type")
        val _columnIndexOfSeriesName: Int = getColumnIndexOrThrow(_stmt, "series_name")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "created_at")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updated_at")
        val _result: MutableList<EpisodeLockEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: EpisodeLockEntity
          val _tmpParentPath: String
          _tmpParentPath = _stmt.getText(_columnIndexOfParentPath)
          val _tmpTmdbId: Int
          _tmpTmdbId = _stmt.getLong(_columnIndexOfTmdbId).toInt()
          val _tmpMediaType: String
          _tmpMediaType = _stmt.getText(_columnIndexOfMediaType)
          val _tmpSeriesName: String?
          if (_stmt.isNull(_columnIndexOfSeriesName)) {
            _tmpSeriesName = null
          } else {
            _tmpSeriesName = _stmt.getText(_columnIndexOfSeriesName)
          }
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          _item =
              EpisodeLockEntity(_tmpParentPath,_tmpTmdbId,_tmpMediaType,_tmpSeriesName,_tmpCreatedAt,_tmpUpdatedAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Uses the same row mapping as getByTmdbId, with no filter, so the list can be as large as the
   * whole table.
   */
  public override suspend fun getAll(): List<EpisodeLockEntity> {
    val _sql: String = "SELECT * FROM episode_locks"
    return performSuspending(db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfParentPath: Int = getColumnIndexOrThrow(_stmt, "parent_path")
        val _columnIndexOfTmdbId: Int = getColumnIndexOrThrow(_stmt, "tmdb_id")
        val _columnIndexOfMediaType: Int = getColumnIndexOrThrow(_stmt, "media_type")
        val _columnIndexOfSeriesName: Int = getColumnIndexOrThrow(_stmt, "series_name")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "created_at")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updated_at")
        val _result: MutableList<EpisodeLockEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: EpisodeLockEntity
          val _tmpParentPath: String
          _tmpParentPath = _stmt.getText(_columnIndexOfParentPath)
          val _tmpTmdbId: Int
          _tmpTmdbId = _stmt.getLong(_columnIndexOfTmdbId).toInt()
          val _tmpMediaType: String
          _tmpMediaType = _stmt.getText(_columnIndexOfMediaType)
          val _tmpSeriesName: String?
          if (_stmt.isNull(_columnIndexOfSeriesName)) {
            _tmpSeriesName = null
          } else {
            _tmpSeriesName = _stmt.getText(_columnIndexOfSeriesName)
          }
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          _item =
              EpisodeLockEntity(_tmpParentPath,_tmpTmdbId,_tmpMediaType,_tmpSeriesName,_tmpCreatedAt,_tmpUpdatedAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Uses an exact equality match on the stored media_type text.
   */
  public override suspend fun getByMediaType(mediaType: String): List<EpisodeLockEntity> {
    val _sql: String = "SELECT * FROM episode_locks WHERE media_type = ?"
    return performSuspending(db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, mediaType)
        val _columnIndexOfParentPath: Int = getColumnIndexOrThrow(_stmt, "parent_path")
        val _columnIndexOfTmdbId: Int = getColumnIndexOrThrow(_stmt, "tmdb_id")
        val _columnIndexOfMediaType: Int = getColumnIndexOrThrow(_stmt, "media_type")
        val _columnIndexOfSeriesName: Int = getColumnIndexOrThrow(_stmt, "series_name")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "created_at")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updated_at")
        val _result: MutableList<EpisodeLockEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: EpisodeLockEntity
          val _tmpParentPath: String
          _tmpParentPath = _stmt.getText(_columnIndexOfParentPath)
          val _tmpTmdbId: Int
          _tmpTmdbId = _stmt.getLong(_columnIndexOfTmdbId).toInt()
          val _tmpMediaType: String
          _tmpMediaType = _stmt.getText(_columnIndexOfMediaType)
          val _tmpSeriesName: String?
          if (_stmt.isNull(_columnIndexOfSeriesName)) {
            _tmpSeriesName = null
          } else {
            _tmpSeriesName = _stmt.getText(_columnIndexOfSeriesName)
          }
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          _item =
              EpisodeLockEntity(_tmpParentPath,_tmpTmdbId,_tmpMediaType,_tmpSeriesName,_tmpCreatedAt,_tmpUpdatedAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * COUNT(*) always yields one row, so the else branch returning 0 is only a fallback.
   */
  public override suspend fun getCount(): Int {
    val _sql: String = "SELECT COUNT(*) FROM episode_locks"
    return performSuspending(db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Int
        if (_stmt.step()) {
          val _tmp: Int
          // Reads column 0 because the query has a single result column with no name.
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp
        } else {
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * The comparison is strict. For example, with beforeTimestamp 1000, a lock created at 999 is
   * returned and one created at 1000 is not.
   */
  public override suspend fun getOldLocks(beforeTimestamp: Long): List<EpisodeLockEntity> {
    val _sql: String = "SELECT * FROM episode_locks WHERE created_at < ?"
    return performSuspending(db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, beforeTimestamp)
        val _columnIndexOfParentPath: Int = getColumnIndexOrThrow(_stmt, "parent_path")
        val _columnIndexOfTmdbId: Int = getColumnIndexOrThrow(_stmt, "tmdb_id")
        val _columnIndexOfMediaType: Int = getColumnIndexOrThrow(_stmt, "media_type")
        val _columnIndexOfSeriesName: Int = getColumnIndexOrThrow(_stmt, "series_name")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "created_at")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updated_at")
        val _result: MutableList<EpisodeLockEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: EpisodeLockEntity
          val _tmpParentPath: String
          _tmpParentPath = _stmt.getText(_columnIndexOfParentPath)
          val _tmpTmdbId: Int
          _tmpTmdbId = _stmt.getLong(_columnIndexOfTmdbId).toInt()
          val _tmpMediaType: String
          _tmpMediaType = _stmt.getText(_columnIndexOfMediaType)
          val _tmpSeriesName: String?
          if (_stmt.isNull(_columnIndexOfSeriesName)) {
            _tmpSeriesName = null
          } else {
            _tmpSeriesName = _stmt.getText(_columnIndexOfSeriesName)
          }
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          _item =
              EpisodeLockEntity(_tmpParentPath,_tmpTmdbId,_tmpMediaType,_tmpSeriesName,_tmpCreatedAt,_tmpUpdatedAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * If no row has this path, the DELETE matches nothing and the method returns normally; a single
   * step executes the statement.
   */
  public override suspend fun delete(parentPath: String) {
    val _sql: String = "DELETE FROM episode_locks WHERE parent_path = ?"
    return performSuspending(db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, parentPath)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Removes every lock that shares this tmdb_id, whatever its parent path.
   */
  public override suspend fun deleteByTmdbId(tmdbId: Int) {
    val _sql: String = "DELETE FROM episode_locks WHERE tmdb_id = ?"
    return performSuspending(db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, tmdbId.toLong())
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Empties the table in one statement.
   */
  public override suspend fun deleteAll() {
    val _sql: String = "DELETE FROM episode_locks"
    return performSuspending(db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Uses the same strict boundary as getOldLocks, so with the same timestamp and no writes in
   * between, it removes exactly the rows that getOldLocks would list.
   */
  public override suspend fun deleteOldLocks(beforeTimestamp: Long): Int {
    val _sql: String = "DELETE FROM episode_locks WHERE created_at < ?"
    return performSuspending(db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, beforeTimestamp)
        _stmt.step()
        // Reads the change count on the same connection right after the DELETE is stepped, so the
        // returned number is the count of rows this call removed.
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * The list is empty because none of the entity fields need a type converter.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
