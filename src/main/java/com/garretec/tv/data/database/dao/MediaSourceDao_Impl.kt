/*
 * Implements MediaSourceDao against a RoomDatabase, storing each MediaSourceEntity as one row of
 * the media_sources table, with fourteen columns bound on every insert and update. Writes go
 * through two statement adapters built once in init, or through hand-bound UPDATE and DELETE
 * statements, each run by performSuspending on a writable connection inside a transaction. Reads
 * prepare a SELECT, look columns up by name, step through the rows and rebuild entities field by
 * field, converting the type column through the shared Converters instance in both directions.
 * getAllSources returns a Flow that reruns its query whenever media_sources changes; every other
 * DAO method suspends and returns one result. Each statement this class prepares itself is closed
 * in a finally block, so none outlives its call.
 */
package com.garretec.tv.data.database.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.SQLiteStatement

import com.garretec.tv.data.database.Converters
import com.garretec.tv.data.database.entity.MediaSourceEntity
import com.garretec.tv.data.database.entity.SourceType

import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getColumnIndex
import androidx.room.util.performSuspending
import androidx.room.coroutines.createFlow

import kotlin.reflect.KClass

import kotlinx.coroutines.flow.Flow

/**
 * Instances carry no per-call state: the database, the converter and the two adapters are set once
 * at construction and only read afterwards.
 */
@Suppress("ktlint", "KTLINT", "ktlint:standard:package-name", "ktlint:standard:annotation", "ktlint:standard:filename", "ktlint:standard:no-consecutive-blank-lines", "ktlint:standard:no-empty-first-line-in-class-body", "ktlint:standard:blank-line-between-when-conditions", "ktlint:standard:value-parameter-comment", "ktlint:standard:trailing-comma-on-call-site", "ktlint:standard:trailing-comma-on-declaration-site", "ktlint:standard:function-naming", "ktlint:standard:property-naming", "ktlint:standard:class-signature", "ktlint:standard:string-template", "ktlint:standard:comment-spacing")
public class MediaSourceDao_Impl(
  __db: RoomDatabase,
) : MediaSourceDao {
  /**
   * Database that every method runs against; assigned in init from the constructor parameter of
   * the same name, which the field shadows, hence the this. prefix there.
   */
  private val __db: RoomDatabase

  /**
   * Converts between SourceType and the text stored in the type column; writes use fromSourceType
   * and every read uses toSourceType, so the two must stay inverse for a row to come back with the
   * type it was saved with.
   */
  private val __converters: Converters = Converters()

  /**
   * Builds and binds the INSERT OR REPLACE statement used by insertSource and insertAllSources.
   */
  private val __insertAdapterOfMediaSourceEntity: EntityInsertAdapter<MediaSourceEntity>

  /**
   * Builds and binds the UPDATE statement used by updateSource, which matches the row on id.
   */
  private val __updateAdapterOfMediaSourceEntity: EntityDeleteOrUpdateAdapter<MediaSourceEntity>
  /**
   * Both adapters capture __converters; that field is initialised at its declaration, which comes
   * before this block, and bind only runs later when a statement is executed.
   */
  init {
    this.__db = __db
    this.__insertAdapterOfMediaSourceEntity = object : EntityInsertAdapter<MediaSourceEntity>() {
      // OR REPLACE means that if the new row would break a primary key or uniqueness constraint,
      // SQLite deletes the conflicting row and inserts this one, so re-inserting a conflicting row
      // overwrites all its columns instead of failing.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `media_sources` (`id`,`name`,`type`,`baseUrl`,`normalizedPath`,`credentials`,`dateAdded`,`lastScanned`,`itemCount`,`scrapedCount`,`scrapingStatus`,`migrationVersion`,`lastErrorCode`,`lastErrorMsg`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Placeholders are 1-based and follow the column list in createQuery; reordering either one
      // without the other writes values into the wrong columns.
      protected override fun bind(statement: SQLiteStatement, entity: MediaSourceEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.name)
        // type is stored as the text fromSourceType produces, which is what getSourcesByType,
        // findDuplicate and the literal in the SMB lookups compare against.
        statement.bindText(3, __converters.fromSourceType(entity.type))
        statement.bindText(4, entity.baseUrl)
        statement.bindText(5, entity.normalizedPath)
        // Nullable fields are copied to a local so the null check and the bind read one value;
        // null is written as SQL NULL.
        val _tmpCredentials: String? = entity.credentials
        if (_tmpCredentials == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpCredentials)
        }
        // dateAdded is stored as given; every sorted list query orders by it descending, so larger
        // values come first.
        statement.bindLong(7, entity.dateAdded)
        val _tmpLastScanned: Long? = entity.lastScanned
        // A null lastScanned is stored as NULL, which reads map back to null, keeping "never
        // scanned" distinct from 0.
        if (_tmpLastScanned == null) {
          statement.bindNull(8)
        } else {
          statement.bindLong(8, _tmpLastScanned)
        }
        // Int counters are widened to Long for binding; reads narrow them back with toInt.
        statement.bindLong(9, entity.itemCount.toLong())
        statement.bindLong(10, entity.scrapedCount.toLong())
        // scrapingStatus, migrationVersion and lastErrorCode are plain integers here; no meaning
        // is attached to their values in this class except migrationVersion 0 and 1 in the
        // migration methods below.
        statement.bindLong(11, entity.scrapingStatus.toLong())
        statement.bindLong(12, entity.migrationVersion.toLong())
        statement.bindLong(13, entity.lastErrorCode.toLong())
        val _tmpLastErrorMsg: String? = entity.lastErrorMsg
        if (_tmpLastErrorMsg == null) {
          statement.bindNull(14)
        } else {
          statement.bindText(14, _tmpLastErrorMsg)
        }
      }
    }
    // Same binding as the insert adapter for the first fourteen placeholders, plus one extra for
    // the WHERE clause.
    this.__updateAdapterOfMediaSourceEntity = object : EntityDeleteOrUpdateAdapter<MediaSourceEntity>() {
      // OR ABORT: a constraint violation undoes only this statement and raises an error; an id
      // that matches no row updates nothing and raises nothing.
      protected override fun createQuery(): String = "UPDATE OR ABORT `media_sources` SET `id` = ?,`name` = ?,`type` = ?,`baseUrl` = ?,`normalizedPath` = ?,`credentials` = ?,`dateAdded` = ?,`lastScanned` = ?,`itemCount` = ?,`scrapedCount` = ?,`scrapingStatus` = ?,`migrationVersion` = ?,`lastErrorCode` = ?,`lastErrorMsg` = ? WHERE `id` = ?"

      // Order must match the SET list, then the WHERE id; parameters 1 to 14 mirror the insert
      // adapter exactly.
      protected override fun bind(statement: SQLiteStatement, entity: MediaSourceEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.name)
        statement.bindText(3, __converters.fromSourceType(entity.type))
        statement.bindText(4, entity.baseUrl)
        statement.bindText(5, entity.normalizedPath)
        val _tmpCredentials: String? = entity.credentials
        if (_tmpCredentials == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpCredentials)
        }
        statement.bindLong(7, entity.dateAdded)
        val _tmpLastScanned: Long? = entity.lastScanned
        if (_tmpLastScanned == null) {
          statement.bindNull(8)
        } else {
          statement.bindLong(8, _tmpLastScanned)
        }
        statement.bindLong(9, entity.itemCount.toLong())
        statement.bindLong(10, entity.scrapedCount.toLong())
        statement.bindLong(11, entity.scrapingStatus.toLong())
        statement.bindLong(12, entity.migrationVersion.toLong())
        statement.bindLong(13, entity.lastErrorCode.toLong())
        val _tmpLastErrorMsg: String? = entity.lastErrorMsg
        if (_tmpLastErrorMsg == null) {
          statement.bindNull(14)
        } else {
          statement.bindText(14, _tmpLastErrorMsg)
        }
        // Index 15 fills the WHERE clause; because parameter 1 binds the same id, the id column is
        // rewritten with its own value, so updateSource can never change a row's id.
        statement.bindText(15, entity.id)
      }
    }
  }

  /**
   * performSuspending with readOnly false and inTransaction true runs on a writable connection
   * inside a transaction; the result is the SQLite rowid of the inserted row, not the entity's
   * text id.
   */
  public override suspend fun insertSource(source: MediaSourceEntity): Long = performSuspending(__db, false, true, { _connection ->
    __insertAdapterOfMediaSourceEntity.insertAndReturnId(_connection, source)
  })

  /**
   * All rows are inserted in one transaction, so an exception on any row rolls back the whole
   * list; an empty list writes nothing, and two entries that conflict with each other leave only
   * the later one because of OR REPLACE.
   */
  public override suspend fun insertAllSources(sources: List<MediaSourceEntity>): Unit = performSuspending(__db, false, true, { _connection ->
    __insertAdapterOfMediaSourceEntity.insert(_connection, sources)
  })

  /**
   * The affected-row count from handle is discarded, so callers cannot tell whether the id
   * existed.
   */
  public override suspend fun updateSource(source: MediaSourceEntity): Unit = performSuspending(__db, false, true, { _connection ->
    __updateAdapterOfMediaSourceEntity.handle(_connection, source)
  })

  /**
   * Unlike the other reads this returns a Flow: createFlow runs the query when collected and again
   * each time media_sources is written, emitting the whole sorted list each time; the false
   * argument means the query is not wrapped in a transaction.
   */
  public override fun getAllSources(): Flow<List<MediaSourceEntity>> {
    // SELECT * returns whatever columns the table has; the name lookups below pick out the
    // fourteen the entity needs.
    val _sql: String = "SELECT * FROM media_sources ORDER BY dateAdded DESC"
    // Only writes to media_sources trigger a new emission; inserting or hiding rows in media does
    // not, until refreshVisibleItemCount copies the new count into media_sources.
    return createFlow(__db, false, arrayOf("media_sources"), { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Columns are looked up by name once per query, not per row, so the mapping does not
        // depend on the table's column order.
        val _columnIndexOfId: Int = getColumnIndex(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndex(_stmt, "name")
        val _columnIndexOfType: Int = getColumnIndex(_stmt, "type")
        val _columnIndexOfBaseUrl: Int = getColumnIndex(_stmt, "baseUrl")
        val _columnIndexOfNormalizedPath: Int = getColumnIndex(_stmt, "normalizedPath")
        val _columnIndexOfCredentials: Int = getColumnIndex(_stmt, "credentials")
        val _columnIndexOfDateAdded: Int = getColumnIndex(_stmt, "dateAdded")
        val _columnIndexOfLastScanned: Int = getColumnIndex(_stmt, "lastScanned")
        val _columnIndexOfItemCount: Int = getColumnIndex(_stmt, "itemCount")
        val _columnIndexOfScrapedCount: Int = getColumnIndex(_stmt, "scrapedCount")
        val _columnIndexOfScrapingStatus: Int = getColumnIndex(_stmt, "scrapingStatus")
        val _columnIndexOfMigrationVersion: Int = getColumnIndex(_stmt, "migrationVersion")
        val _columnIndexOfLastErrorCode: Int = getColumnIndex(_stmt, "lastErrorCode")
        val _columnIndexOfLastErrorMsg: Int = getColumnIndex(_stmt, "lastErrorMsg")
        // A fresh list per run, so each emission is a separate list object.
        val _result: MutableList<MediaSourceEntity> = mutableListOf<MediaSourceEntity>()
        // step returns false after the last row, so an empty table yields an empty list, never
        // null.
        while (_stmt.step()) {
          val _item: MediaSourceEntity
          val _tmpId: String
          // Non-null columns are read directly with getText or getLong; only the three nullable
          // ones are checked with isNull first.
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpType: SourceType
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfType)
          // toSourceType receives whatever text the column holds; how an unrecognised value is
          // handled is decided in Converters.
          _tmpType = __converters.toSourceType(_tmp)
          val _tmpBaseUrl: String
          _tmpBaseUrl = _stmt.getText(_columnIndexOfBaseUrl)
          val _tmpNormalizedPath: String
          _tmpNormalizedPath = _stmt.getText(_columnIndexOfNormalizedPath)
          val _tmpCredentials: String?
          if (_stmt.isNull(_columnIndexOfCredentials)) {
            _tmpCredentials = null
          } else {
            _tmpCredentials = _stmt.getText(_columnIndexOfCredentials)
          }
          val _tmpDateAdded: Long
          _tmpDateAdded = _stmt.getLong(_columnIndexOfDateAdded)
          val _tmpLastScanned: Long?
          if (_stmt.isNull(_columnIndexOfLastScanned)) {
            _tmpLastScanned = null
          } else {
            _tmpLastScanned = _stmt.getLong(_columnIndexOfLastScanned)
          }
          val _tmpItemCount: Int
          // Stored as 64-bit integers and narrowed with toInt, which keeps the low 32 bits: a
          // stored 4294967297 would come back as 1.
          _tmpItemCount = _stmt.getLong(_columnIndexOfItemCount).toInt()
          val _tmpScrapedCount: Int
          _tmpScrapedCount = _stmt.getLong(_columnIndexOfScrapedCount).toInt()
          val _tmpScrapingStatus: Int
          _tmpScrapingStatus = _stmt.getLong(_columnIndexOfScrapingStatus).toInt()
          val _tmpMigrationVersion: Int
          _tmpMigrationVersion = _stmt.getLong(_columnIndexOfMigrationVersion).toInt()
          val _tmpLastErrorCode: Int
          _tmpLastErrorCode = _stmt.getLong(_columnIndexOfLastErrorCode).toInt()
          val _tmpLastErrorMsg: String?
          if (_stmt.isNull(_columnIndexOfLastErrorMsg)) {
            _tmpLastErrorMsg = null
          } else {
            _tmpLastErrorMsg = _stmt.getText(_columnIndexOfLastErrorMsg)
          }
          // Arguments are positional and must follow MediaSourceEntity's constructor order, which
          // here mirrors the insert column list.
          _item = MediaSourceEntity(_tmpId,_tmpName,_tmpType,_tmpBaseUrl,_tmpNormalizedPath,_tmpCredentials,_tmpDateAdded,_tmpLastScanned,_tmpItemCount,_tmpScrapedCount,_tmpScrapingStatus,_tmpMigrationVersion,_tmpLastErrorCode,_tmpLastErrorMsg)
          _result.add(_item)
        }
        // The list is the lambda's value, returned before finally closes the statement.
        _result
      } finally {
        // Closing in finally releases the statement even when mapping a row throws.
        _stmt.close()
      }
    })
  }

  /**
   * Same query and mapping as getAllSources, but read once as a snapshot instead of observed.
   */
  public override suspend fun getAllSourcesOnce(): List<MediaSourceEntity> {
    val _sql: String = "SELECT * FROM media_sources ORDER BY dateAdded DESC"
    // readOnly true and inTransaction false: the query runs once on a read connection.
    return performSuspending(__db, true, false, { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndex(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndex(_stmt, "name")
        val _columnIndexOfType: Int = getColumnIndex(_stmt, "type")
        val _columnIndexOfBaseUrl: Int = getColumnIndex(_stmt, "baseUrl")
        val _columnIndexOfNormalizedPath: Int = getColumnIndex(_stmt, "normalizedPath")
        val _columnIndexOfCredentials: Int = getColumnIndex(_stmt, "credentials")
        val _columnIndexOfDateAdded: Int = getColumnIndex(_stmt, "dateAdded")
        val _columnIndexOfLastScanned: Int = getColumnIndex(_stmt, "lastScanned")
        val _columnIndexOfItemCount: Int = getColumnIndex(_stmt, "itemCount")
        val _columnIndexOfScrapedCount: Int = getColumnIndex(_stmt, "scrapedCount")
        val _columnIndexOfScrapingStatus: Int = getColumnIndex(_stmt, "scrapingStatus")
        val _columnIndexOfMigrationVersion: Int = getColumnIndex(_stmt, "migrationVersion")
        val _columnIndexOfLastErrorCode: Int = getColumnIndex(_stmt, "lastErrorCode")
        val _columnIndexOfLastErrorMsg: Int = getColumnIndex(_stmt, "lastErrorMsg")
        // Rows are appended in the order step returns them, which ORDER BY dateAdded DESC fixes
        // except among equal dateAdded values.
        val _result: MutableList<MediaSourceEntity> = mutableListOf<MediaSourceEntity>()
        while (_stmt.step()) {
          val _item: MediaSourceEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpType: SourceType
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfType)
          _tmpType = __converters.toSourceType(_tmp)
          val _tmpBaseUrl: String
          _tmpBaseUrl = _stmt.getText(_columnIndexOfBaseUrl)
          val _tmpNormalizedPath: String
          _tmpNormalizedPath = _stmt.getText(_columnIndexOfNormalizedPath)
          val _tmpCredentials: String?
          if (_stmt.isNull(_columnIndexOfCredentials)) {
            _tmpCredentials = null
          } else {
            _tmpCredentials = _stmt.getText(_columnIndexOfCredentials)
          }
          val _tmpDateAdded: Long
          _tmpDateAdded = _stmt.getLong(_columnIndexOfDateAdded)
          val _tmpLastScanned: Long?
          if (_stmt.isNull(_columnIndexOfLastScanned)) {
            _tmpLastScanned = null
          } else {
            _tmpLastScanned = _stmt.getLong(_columnIndexOfLastScanned)
          }
          val _tmpItemCount: Int
          _tmpItemCount = _stmt.getLong(_columnIndexOfItemCount).toInt()
          val _tmpScrapedCount: Int
          _tmpScrapedCount = _stmt.getLong(_columnIndexOfScrapedCount).toInt()
          val _tmpScrapingStatus: Int
          _tmpScrapingStatus = _stmt.getLong(_columnIndexOfScrapingStatus).toInt()
          val _tmpMigrationVersion: Int
          _tmpMigrationVersion = _stmt.getLong(_columnIndexOfMigrationVersion).toInt()
          val _tmpLastErrorCode: Int
          _tmpLastErrorCode = _stmt.getLong(_columnIndexOfLastErrorCode).toInt()
          val _tmpLastErrorMsg: String?
          if (_stmt.isNull(_columnIndexOfLastErrorMsg)) {
            _tmpLastErrorMsg = null
          } else {
            _tmpLastErrorMsg = _stmt.getText(_columnIndexOfLastErrorMsg)
          }
          _item = MediaSourceEntity(_tmpId,_tmpName,_tmpType,_tmpBaseUrl,_tmpNormalizedPath,_tmpCredentials,_tmpDateAdded,_tmpLastScanned,_tmpItemCount,_tmpScrapedCount,_tmpScrapingStatus,_tmpMigrationVersion,_tmpLastErrorCode,_tmpLastErrorMsg)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    })
  }

  /**
   * Returns the row with this id, or null when step finds none.
   */
  public override suspend fun getSourceById(id: String): MediaSourceEntity? {
    val _sql: String = "SELECT * FROM media_sources WHERE id = ?"
    return performSuspending(__db, true, false, { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Binding as a parameter keeps the id out of the SQL text, so quotes inside it need no
        // escaping.
        _stmt.bindText(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndex(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndex(_stmt, "name")
        val _columnIndexOfType: Int = getColumnIndex(_stmt, "type")
        val _columnIndexOfBaseUrl: Int = getColumnIndex(_stmt, "baseUrl")
        val _columnIndexOfNormalizedPath: Int = getColumnIndex(_stmt, "normalizedPath")
        val _columnIndexOfCredentials: Int = getColumnIndex(_stmt, "credentials")
        val _columnIndexOfDateAdded: Int = getColumnIndex(_stmt, "dateAdded")
        val _columnIndexOfLastScanned: Int = getColumnIndex(_stmt, "lastScanned")
        val _columnIndexOfItemCount: Int = getColumnIndex(_stmt, "itemCount")
        val _columnIndexOfScrapedCount: Int = getColumnIndex(_stmt, "scrapedCount")
        val _columnIndexOfScrapingStatus: Int = getColumnIndex(_stmt, "scrapingStatus")
        val _columnIndexOfMigrationVersion: Int = getColumnIndex(_stmt, "migrationVersion")
        val _columnIndexOfLastErrorCode: Int = getColumnIndex(_stmt, "lastErrorCode")
        val _columnIndexOfLastErrorMsg: Int = getColumnIndex(_stmt, "lastErrorMsg")
        val _result: MediaSourceEntity?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpType: SourceType
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfType)
          _tmpType = __converters.toSourceType(_tmp)
          val _tmpBaseUrl: String
          _tmpBaseUrl = _stmt.getText(_columnIndexOfBaseUrl)
          val _tmpNormalizedPath: String
          _tmpNormalizedPath = _stmt.getText(_columnIndexOfNormalizedPath)
          val _tmpCredentials: String?
          if (_stmt.isNull(_columnIndexOfCredentials)) {
            _tmpCredentials = null
          } else {
            _tmpCredentials = _stmt.getText(_columnIndexOfCredentials)
          }
          val _tmpDateAdded: Long
          _tmpDateAdded = _stmt.getLong(_columnIndexOfDateAdded)
          val _tmpLastScanned: Long?
          if (_stmt.isNull(_columnIndexOfLastScanned)) {
            _tmpLastScanned = null
          } else {
            _tmpLastScanned = _stmt.getLong(_columnIndexOfLastScanned)
          }
          val _tmpItemCount: Int
          _tmpItemCount = _stmt.getLong(_columnIndexOfItemCount).toInt()
          val _tmpScrapedCount: Int
          _tmpScrapedCount = _stmt.getLong(_columnIndexOfScrapedCount).toInt()
          val _tmpScrapingStatus: Int
          _tmpScrapingStatus = _stmt.getLong(_columnIndexOfScrapingStatus).toInt()
          val _tmpMigrationVersion: Int
          _tmpMigrationVersion = _stmt.getLong(_columnIndexOfMigrationVersion).toInt()
          val _tmpLastErrorCode: Int
          _tmpLastErrorCode = _stmt.getLong(_columnIndexOfLastErrorCode).toInt()
          val _tmpLastErrorMsg: String?
          if (_stmt.isNull(_columnIndexOfLastErrorMsg)) {
            _tmpLastErrorMsg = null
          } else {
            _tmpLastErrorMsg = _stmt.getText(_columnIndexOfLastErrorMsg)
          }
          _result = MediaSourceEntity(_tmpId,_tmpName,_tmpType,_tmpBaseUrl,_tmpNormalizedPath,_tmpCredentials,_tmpDateAdded,_tmpLastScanned,_tmpItemCount,_tmpScrapedCount,_tmpScrapingStatus,_tmpMigrationVersion,_tmpLastErrorCode,_tmpLastErrorMsg)
        } else {
          // No row means no source with that id; null is returned rather than an exception.
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    })
  }

  /**
   * Deleting an id that does not exist is silent; nothing reports how many rows went.
   */
  public override suspend fun deleteSourceById(id: String): Unit {
    val _sql: String = "DELETE FROM media_sources WHERE id = ?"
    return performSuspending(__db, false, true, { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, id)
        // A single step runs the DELETE; the statement produces no rows to read.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    })
  }

  /**
   * Removes every row of media_sources in one transaction; this method issues no statement against
   * any other table.
   */
  public override suspend fun deleteAllSources(): Unit {
    val _sql: String = "DELETE FROM media_sources"
    return performSuspending(__db, false, true, { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // An empty table is not an error; the DELETE simply affects nothing.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    })
  }

  /**
   * Reads the row count on a read connection and returns it as an Int.
   */
  public override suspend fun getSourceCount(): Int {
    val _sql: String = "SELECT COUNT(*) FROM media_sources"
    return performSuspending(__db, true, false, { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Int
        // COUNT(*) always yields exactly one row, so the 0 branch is only a fallback.
        if (_stmt.step()) {
          // Column 0 is the only column the COUNT query produces.
          _result = _stmt.getLong(0).toInt()
        } else {
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    })
  }

  /**
   * type is raw text compared with =, so it must equal the form written by
   * __converters.fromSourceType; any other spelling or casing matches nothing and returns an empty
   * list.
   */
  public override suspend fun getSourcesByType(type: String): List<MediaSourceEntity> {
    val _sql: String = "SELECT * FROM media_sources WHERE type = ? ORDER BY dateAdded DESC"
    return performSuspending(__db, true, false, { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // A single placeholder, so the type string is the only argument bound.
        _stmt.bindText(_argIndex, type)
        val _columnIndexOfId: Int = getColumnIndex(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndex(_stmt, "name")
        val _columnIndexOfType: Int = getColumnIndex(_stmt, "type")
        val _columnIndexOfBaseUrl: Int = getColumnIndex(_stmt, "baseUrl")
        val _columnIndexOfNormalizedPath: Int = getColumnIndex(_stmt, "normalizedPath")
        val _columnIndexOfCredentials: Int = getColumnIndex(_stmt, "credentials")
        val _columnIndexOfDateAdded: Int = getColumnIndex(_stmt, "dateAdded")
        val _columnIndexOfLastScanned: Int = getColumnIndex(_stmt, "lastScanned")
        val _columnIndexOfItemCount: Int = getColumnIndex(_stmt, "itemCount")
        val _columnIndexOfScrapedCount: Int = getColumnIndex(_stmt, "scrapedCount")
        val _columnIndexOfScrapingStatus: Int = getColumnIndex(_stmt, "scrapingStatus")
        val _columnIndexOfMigrationVersion: Int = getColumnIndex(_stmt, "migrationVersion")
        val _columnIndexOfLastErrorCode: Int = getColumnIndex(_stmt, "lastErrorCode")
        val _columnIndexOfLastErrorMsg: Int = getColumnIndex(_stmt, "lastErrorMsg")
        val _result: MutableList<MediaSourceEntity> = mutableListOf<MediaSourceEntity>()
        while (_stmt.step()) {
          val _item: MediaSourceEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpType_1: SourceType
          val _tmp_1: String
          _tmp_1 = _stmt.getText(_columnIndexOfType)
          _tmpType_1 = __converters.toSourceType(_tmp_1)
          val _tmpBaseUrl: String
          _tmpBaseUrl = _stmt.getText(_columnIndexOfBaseUrl)
          val _tmpNormalizedPath: String
          _tmpNormalizedPath = _stmt.getText(_columnIndexOfNormalizedPath)
          val _tmpCredentials: String?
          if (_stmt.isNull(_columnIndexOfCredentials)) {
            _tmpCredentials = null
          } else {
            _tmpCredentials = _stmt.getText(_columnIndexOfCredentials)
          }
          val _tmpDateAdded: Long
          _tmpDateAdded = _stmt.getLong(_columnIndexOfDateAdded)
          val _tmpLastScanned: Long?
          if (_stmt.isNull(_columnIndexOfLastScanned)) {
            _tmpLastScanned = null
          } else {
            _tmpLastScanned = _stmt.getLong(_columnIndexOfLastScanned)
          }
          val _tmpItemCount: Int
          _tmpItemCount = _stmt.getLong(_columnIndexOfItemCount).toInt()
          val _tmpScrapedCount: Int
          _tmpScrapedCount = _stmt.getLong(_columnIndexOfScrapedCount).toInt()
          val _tmpScrapingStatus: Int
          _tmpScrapingStatus = _stmt.getLong(_columnIndexOfScrapingStatus).toInt()
          val _tmpMigrationVersion: Int
          _tmpMigrationVersion = _stmt.getLong(_columnIndexOfMigrationVersion).toInt()
          val _tmpLastErrorCode: Int
          _tmpLastErrorCode = _stmt.getLong(_columnIndexOfLastErrorCode).toInt()
          val _tmpLastErrorMsg: String?
          if (_stmt.isNull(_columnIndexOfLastErrorMsg)) {
            _tmpLastErrorMsg = null
          } else {
            _tmpLastErrorMsg = _stmt.getText(_columnIndexOfLastErrorMsg)
          }
          _item = MediaSourceEntity(_tmpId,_tmpName,_tmpType_1,_tmpBaseUrl,_tmpNormalizedPath,_tmpCredentials,_tmpDateAdded,_tmpLastScanned,_tmpItemCount,_tmpScrapedCount,_tmpScrapingStatus,_tmpMigrationVersion,_tmpLastErrorCode,_tmpLastErrorMsg)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    })
  }

  /**
   * Overwrites four status columns of one row; every argument is written, so a null lastScanned,
   * lastErrorMsg or itemCount sets that column to NULL rather than keeping its old value.
   */
  public override suspend fun updateSourceStatus(
    id: String,
    lastScanned: Long?,
    lastErrorCode: Int,
    lastErrorMsg: String?,
    itemCount: Int?,
  ): Unit {
    // The surrounding newlines and spaces are part of the SQL text and make no difference to
    // SQLite.
    val _sql: String = "\n        UPDATE media_sources \n        SET lastScanned = ?, lastErrorCode = ?, lastErrorMsg = ?, itemCount = ? \n        WHERE id = ?\n    "
    return performSuspending(__db, false, true, { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Indexes follow the ? order in _sql: lastScanned, lastErrorCode, lastErrorMsg, itemCount,
        // then id in the WHERE clause.
        var _argIndex: Int = 1
        if (lastScanned == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, lastScanned)
        }
        _argIndex = 2
        // lastErrorCode is not nullable, so it is always written as a number.
        _stmt.bindLong(_argIndex, lastErrorCode.toLong())
        _argIndex = 3
        if (lastErrorMsg == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, lastErrorMsg)
        }
        _argIndex = 4
        if (itemCount == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, itemCount.toLong())
        }
        _argIndex = 5
        // The id goes last because its placeholder sits in the WHERE clause after the SET list; an
        // unknown id updates nothing.
        _stmt.bindText(_argIndex, id)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    })
  }

  /**
   * Finds an SMB source by rebuilding its baseUrl in SQL and comparing it exactly, with no case
   * folding and no space removal.
   */
  public override suspend fun findByHostAndShare(
    host: String,
    port: Int,
    shareName: String,
  ): MediaSourceEntity? {
    val _sql: String = "\n        SELECT * FROM media_sources \n        WHERE type = 'SMB' \n        AND baseUrl = 'smb://' || ? || ':' || ? || '/' || ?\n        LIMIT 1\n    "
    return performSuspending(__db, true, false, { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, host)
        _argIndex = 2
        // The port is bound as an integer and turned into text by ||, so 445 becomes 445; a stored
        // URL that writes the port any other way, or omits it, does not match.
        _stmt.bindLong(_argIndex, port.toLong())
        _argIndex = 3
        // shareName is appended after the slash as given; a leading slash in it would produce a
        // double slash and miss the stored URL.
        _stmt.bindText(_argIndex, shareName)
        val _columnIndexOfId: Int = getColumnIndex(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndex(_stmt, "name")
        val _columnIndexOfType: Int = getColumnIndex(_stmt, "type")
        val _columnIndexOfBaseUrl: Int = getColumnIndex(_stmt, "baseUrl")
        val _columnIndexOfNormalizedPath: Int = getColumnIndex(_stmt, "normalizedPath")
        val _columnIndexOfCredentials: Int = getColumnIndex(_stmt, "credentials")
        val _columnIndexOfDateAdded: Int = getColumnIndex(_stmt, "dateAdded")
        val _columnIndexOfLastScanned: Int = getColumnIndex(_stmt, "lastScanned")
        val _columnIndexOfItemCount: Int = getColumnIndex(_stmt, "itemCount")
        val _columnIndexOfScrapedCount: Int = getColumnIndex(_stmt, "scrapedCount")
        val _columnIndexOfScrapingStatus: Int = getColumnIndex(_stmt, "scrapingStatus")
        val _columnIndexOfMigrationVersion: Int = getColumnIndex(_stmt, "migrationVersion")
        val _columnIndexOfLastErrorCode: Int = getColumnIndex(_stmt, "lastErrorCode")
        val _columnIndexOfLastErrorMsg: Int = getColumnIndex(_stmt, "lastErrorMsg")
        val _result: MediaSourceEntity?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpType: SourceType
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfType)
          _tmpType = __converters.toSourceType(_tmp)
          val _tmpBaseUrl: String
          _tmpBaseUrl = _stmt.getText(_columnIndexOfBaseUrl)
          val _tmpNormalizedPath: String
          _tmpNormalizedPath = _stmt.getText(_columnIndexOfNormalizedPath)
          val _tmpCredentials: String?
          if (_stmt.isNull(_columnIndexOfCredentials)) {
            _tmpCredentials = null
          } else {
            _tmpCredentials = _stmt.getText(_columnIndexOfCredentials)
          }
          val _tmpDateAdded: Long
          _tmpDateAdded = _stmt.getLong(_columnIndexOfDateAdded)
          val _tmpLastScanned: Long?
          if (_stmt.isNull(_columnIndexOfLastScanned)) {
            _tmpLastScanned = null
          } else {
            _tmpLastScanned = _stmt.getLong(_columnIndexOfLastScanned)
          }
          val _tmpItemCount: Int
          _tmpItemCount = _stmt.getLong(_columnIndexOfItemCount).toInt()
          val _tmpScrapedCount: Int
          _tmpScrapedCount = _stmt.getLong(_columnIndexOfScrapedCount).toInt()
          val _tmpScrapingStatus: Int
          _tmpScrapingStatus = _stmt.getLong(_columnIndexOfScrapingStatus).toInt()
          val _tmpMigrationVersion: Int
          _tmpMigrationVersion = _stmt.getLong(_columnIndexOfMigrationVersion).toInt()
          val _tmpLastErrorCode: Int
          _tmpLastErrorCode = _stmt.getLong(_columnIndexOfLastErrorCode).toInt()
          val _tmpLastErrorMsg: String?
          if (_stmt.isNull(_columnIndexOfLastErrorMsg)) {
            _tmpLastErrorMsg = null
          } else {
            _tmpLastErrorMsg = _stmt.getText(_columnIndexOfLastErrorMsg)
          }
          _result = MediaSourceEntity(_tmpId,_tmpName,_tmpType,_tmpBaseUrl,_tmpNormalizedPath,_tmpCredentials,_tmpDateAdded,_tmpLastScanned,_tmpItemCount,_tmpScrapedCount,_tmpScrapingStatus,_tmpMigrationVersion,_tmpLastErrorCode,_tmpLastErrorMsg)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    })
  }

  public override suspend fun findDuplicate(type: String, baseUrl: String): MediaSourceEntity? {
    val _sql: String = "\n        SELECT * FROM media_sources \n        WHERE type = ? \n        AND LOWER(REPLACE(baseUrl, ' ', '')) = LOWER(REPLACE(?, ' ', ''))\n        LIMIT 1\n    "
    return performSuspending(__db, true, false, { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // type is compared exactly, unlike baseUrl, which is normalised on both sides.
        _stmt.bindText(_argIndex, type)
        _argIndex = 2
        // The caller's baseUrl is normalised inside SQL too, so it can be passed as the user typed
        // it.
        _stmt.bindText(_argIndex, baseUrl)
        val _columnIndexOfId: Int = getColumnIndex(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndex(_stmt, "name")
        val _columnIndexOfType: Int = getColumnIndex(_stmt, "type")
        val _columnIndexOfBaseUrl: Int = getColumnIndex(_stmt, "baseUrl")
        val _columnIndexOfNormalizedPath: Int = getColumnIndex(_stmt, "normalizedPath")
        val _columnIndexOfCredentials: Int = getColumnIndex(_stmt, "credentials")
        val _columnIndexOfDateAdded: Int = getColumnIndex(_stmt, "dateAdded")
        val _columnIndexOfLastScanned: Int = getColumnIndex(_stmt, "lastScanned")
        val _columnIndexOfItemCount: Int = getColumnIndex(_stmt, "itemCount")
        val _columnIndexOfScrapedCount: Int = getColumnIndex(_stmt, "scrapedCount")
        val _columnIndexOfScrapingStatus: Int = getColumnIndex(_stmt, "scrapingStatus")
        val _columnIndexOfMigrationVersion: Int = getColumnIndex(_stmt, "migrationVersion")
        val _columnIndexOfLastErrorCode: Int = getColumnIndex(_stmt, "lastErrorCode")
        val _columnIndexOfLastErrorMsg: Int = getColumnIndex(_stmt, "lastErrorMsg")
        val _result: MediaSourceEntity?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpType_1: SourceType
          val _tmp_1: String
          _tmp_1 = _stmt.getText(_columnIndexOfType)
          _tmpType_1 = __converters.toSourceType(_tmp_1)
          val _tmpBaseUrl: String
          _tmpBaseUrl = _stmt.getText(_columnIndexOfBaseUrl)
          val _tmpNormalizedPath: String
          _tmpNormalizedPath = _stmt.getText(_columnIndexOfNormalizedPath)
          val _tmpCredentials: String?
          if (_stmt.isNull(_columnIndexOfCredentials)) {
            _tmpCredentials = null
          } else {
            _tmpCredentials = _stmt.getText(_columnIndexOfCredentials)
          }
          val _tmpDateAdded: Long
          _tmpDateAdded = _stmt.getLong(_columnIndexOfDateAdded)
          val _tmpLastScanned: Long?
          if (_stmt.isNull(_columnIndexOfLastScanned)) {
            _tmpLastScanned = null
          } else {
            _tmpLastScanned = _stmt.getLong(_columnIndexOfLastScanned)
          }
          val _tmpItemCount: Int
          _tmpItemCount = _stmt.getLong(_columnIndexOfItemCount).toInt()
          val _tmpScrapedCount: Int
          _tmpScrapedCount = _stmt.getLong(_columnIndexOfScrapedCount).toInt()
          val _tmpScrapingStatus: Int
          _tmpScrapingStatus = _stmt.getLong(_columnIndexOfScrapingStatus).toInt()
          val _tmpMigrationVersion: Int
          _tmpMigrationVersion = _stmt.getLong(_columnIndexOfMigrationVersion).toInt()
          val _tmpLastErrorCode: Int
          _tmpLastErrorCode = _stmt.getLong(_columnIndexOfLastErrorCode).toInt()
          val _tmpLastErrorMsg: String?
          if (_stmt.isNull(_columnIndexOfLastErrorMsg)) {
            _tmpLastErrorMsg = null
          } else {
            _tmpLastErrorMsg = _stmt.getText(_columnIndexOfLastErrorMsg)
          }
          _result = MediaSourceEntity(_tmpId,_tmpName,_tmpType_1,_tmpBaseUrl,_tmpNormalizedPath,_tmpCredentials,_tmpDateAdded,_tmpLastScanned,_tmpItemCount,_tmpScrapedCount,_tmpScrapingStatus,_tmpMigrationVersion,_tmpLastErrorCode,_tmpLastErrorMsg)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    })
  }

  public override suspend fun findSmbDuplicate(
    host: String,
    port: Int,
    shareName: String,
  ): MediaSourceEntity? {
    // LOWER is applied to both the stored URL and the built one, while the type literal is still
    // compared exactly.
    val _sql: String = "\n        SELECT * FROM media_sources \n        WHERE type = 'SMB' \n        AND LOWER(baseUrl) = LOWER('smb://' || ? || ':' || ? || '/' || ?)\n        LIMIT 1\n    "
    return performSuspending(__db, true, false, { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, host)
        _argIndex = 2
        _stmt.bindLong(_argIndex, port.toLong())
        _argIndex = 3
        _stmt.bindText(_argIndex, shareName)
        val _columnIndexOfId: Int = getColumnIndex(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndex(_stmt, "name")
        val _columnIndexOfType: Int = getColumnIndex(_stmt, "type")
        val _columnIndexOfBaseUrl: Int = getColumnIndex(_stmt, "baseUrl")
        val _columnIndexOfNormalizedPath: Int = getColumnIndex(_stmt, "normalizedPath")
        val _columnIndexOfCredentials: Int = getColumnIndex(_stmt, "credentials")
        val _columnIndexOfDateAdded: Int = getColumnIndex(_stmt, "dateAdded")
        val _columnIndexOfLastScanned: Int = getColumnIndex(_stmt, "lastScanned")
        val _columnIndexOfItemCount: Int = getColumnIndex(_stmt, "itemCount")
        val _columnIndexOfScrapedCount: Int = getColumnIndex(_stmt, "scrapedCount")
        val _columnIndexOfScrapingStatus: Int = getColumnIndex(_stmt, "scrapingStatus")
        val _columnIndexOfMigrationVersion: Int = getColumnIndex(_stmt, "migrationVersion")
        val _columnIndexOfLastErrorCode: Int = getColumnIndex(_stmt, "lastErrorCode")
        val _columnIndexOfLastErrorMsg: Int = getColumnIndex(_stmt, "lastErrorMsg")
        val _result: MediaSourceEntity?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpType: SourceType
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfType)
          _tmpType = __converters.toSourceType(_tmp)
          val _tmpBaseUrl: String
          _tmpBaseUrl = _stmt.getText(_columnIndexOfBaseUrl)
          val _tmpNormalizedPath: String
          _tmpNormalizedPath = _stmt.getText(_columnIndexOfNormalizedPath)
          val _tmpCredentials: String?
          if (_stmt.isNull(_columnIndexOfCredentials)) {
            _tmpCredentials = null
          } else {
            _tmpCredentials = _stmt.getText(_columnIndexOfCredentials)
          }
          val _tmpDateAdded: Long
          _tmpDateAdded = _stmt.getLong(_columnIndexOfDateAdded)
          val _tmpLastScanned: Long?
          if (_stmt.isNull(_columnIndexOfLastScanned)) {
            _tmpLastScanned = null
          } else {
            _tmpLastScanned = _stmt.getLong(_columnIndexOfLastScanned)
          }
          val _tmpItemCount: Int
          _tmpItemCount = _stmt.getLong(_columnIndexOfItemCount).toInt()
          val _tmpScrapedCount: Int
          _tmpScrapedCount = _stmt.getLong(_columnIndexOfScrapedCount).toInt()
          val _tmpScrapingStatus: Int
          _tmpScrapingStatus = _stmt.getLong(_columnIndexOfScrapingStatus).toInt()
          val _tmpMigrationVersion: Int
          _tmpMigrationVersion = _stmt.getLong(_columnIndexOfMigrationVersion).toInt()
          val _tmpLastErrorCode: Int
          _tmpLastErrorCode = _stmt.getLong(_columnIndexOfLastErrorCode).toInt()
          val _tmpLastErrorMsg: String?
          if (_stmt.isNull(_columnIndexOfLastErrorMsg)) {
            _tmpLastErrorMsg = null
          } else {
            _tmpLastErrorMsg = _stmt.getText(_columnIndexOfLastErrorMsg)
          }
          _result = MediaSourceEntity(_tmpId,_tmpName,_tmpType,_tmpBaseUrl,_tmpNormalizedPath,_tmpCredentials,_tmpDateAdded,_tmpLastScanned,_tmpItemCount,_tmpScrapedCount,_tmpScrapingStatus,_tmpMigrationVersion,_tmpLastErrorCode,_tmpLastErrorMsg)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    })
  }

  /**
   * Selects rows whose migrationVersion is exactly 0; markAsMigrated sets it to 1, so a migrated
   * row leaves this list.
   */
  public override suspend fun getSourcesNeedingMigration(): List<MediaSourceEntity> {
    // No ORDER BY, so the row order is whatever SQLite returns.
    val _sql: String = "SELECT * FROM media_sources WHERE migrationVersion = 0"
    return performSuspending(__db, true, false, { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndex(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndex(_stmt, "name")
        val _columnIndexOfType: Int = getColumnIndex(_stmt, "type")
        val _columnIndexOfBaseUrl: Int = getColumnIndex(_stmt, "baseUrl")
        val _columnIndexOfNormalizedPath: Int = getColumnIndex(_stmt, "normalizedPath")
        val _columnIndexOfCredentials: Int = getColumnIndex(_stmt, "credentials")
        val _columnIndexOfDateAdded: Int = getColumnIndex(_stmt, "dateAdded")
        val _columnIndexOfLastScanned: Int = getColumnIndex(_stmt, "lastScanned")
        val _columnIndexOfItemCount: Int = getColumnIndex(_stmt, "itemCount")
        val _columnIndexOfScrapedCount: Int = getColumnIndex(_stmt, "scrapedCount")
        val _columnIndexOfScrapingStatus: Int = getColumnIndex(_stmt, "scrapingStatus")
        val _columnIndexOfMigrationVersion: Int = getColumnIndex(_stmt, "migrationVersion")
        val _columnIndexOfLastErrorCode: Int = getColumnIndex(_stmt, "lastErrorCode")
        val _columnIndexOfLastErrorMsg: Int = getColumnIndex(_stmt, "lastErrorMsg")
        val _result: MutableList<MediaSourceEntity> = mutableListOf<MediaSourceEntity>()
        // Every matching row is mapped in full, as in getAllSources.
        while (_stmt.step()) {
          val _item: MediaSourceEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpType: SourceType
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfType)
          _tmpType = __converters.toSourceType(_tmp)
          val _tmpBaseUrl: String
          _tmpBaseUrl = _stmt.getText(_columnIndexOfBaseUrl)
          val _tmpNormalizedPath: String
          _tmpNormalizedPath = _stmt.getText(_columnIndexOfNormalizedPath)
          val _tmpCredentials: String?
          if (_stmt.isNull(_columnIndexOfCredentials)) {
            _tmpCredentials = null
          } else {
            _tmpCredentials = _stmt.getText(_columnIndexOfCredentials)
          }
          val _tmpDateAdded: Long
          _tmpDateAdded = _stmt.getLong(_columnIndexOfDateAdded)
          val _tmpLastScanned: Long?
          if (_stmt.isNull(_columnIndexOfLastScanned)) {
            _tmpLastScanned = null
          } else {
            _tmpLastScanned = _stmt.getLong(_columnIndexOfLastScanned)
          }
          val _tmpItemCount: Int
          _tmpItemCount = _stmt.getLong(_columnIndexOfItemCount).toInt()
          val _tmpScrapedCount: Int
          _tmpScrapedCount = _stmt.getLong(_columnIndexOfScrapedCount).toInt()
          val _tmpScrapingStatus: Int
          _tmpScrapingStatus = _stmt.getLong(_columnIndexOfScrapingStatus).toInt()
          val _tmpMigrationVersion: Int
          _tmpMigrationVersion = _stmt.getLong(_columnIndexOfMigrationVersion).toInt()
          val _tmpLastErrorCode: Int
          _tmpLastErrorCode = _stmt.getLong(_columnIndexOfLastErrorCode).toInt()
          val _tmpLastErrorMsg: String?
          if (_stmt.isNull(_columnIndexOfLastErrorMsg)) {
            _tmpLastErrorMsg = null
          } else {
            _tmpLastErrorMsg = _stmt.getText(_columnIndexOfLastErrorMsg)
          }
          _item = MediaSourceEntity(_tmpId,_tmpName,_tmpType,_tmpBaseUrl,_tmpNormalizedPath,_tmpCredentials,_tmpDateAdded,_tmpLastScanned,_tmpItemCount,_tmpScrapedCount,_tmpScrapingStatus,_tmpMigrationVersion,_tmpLastErrorCode,_tmpLastErrorMsg)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    })
  }

  /**
   * Writes scrapedCount and scrapingStatus in one statement, so a reader never sees one changed
   * without the other.
   */
  public override suspend fun updateScrapingProgress(
    id: String,
    count: Int,
    status: Int,
  ): Unit {
    val _sql: String = "\n        UPDATE media_sources \n        SET scrapedCount = ?, scrapingStatus = ?\n        WHERE id = ?\n    "
    return performSuspending(__db, false, true, { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Placeholder order is count, status, then id for the WHERE clause.
        _stmt.bindLong(_argIndex, count.toLong())
        _argIndex = 2
        _stmt.bindLong(_argIndex, status.toLong())
        _argIndex = 3
        _stmt.bindText(_argIndex, id)
        // An id with no row makes this a no-op with no error.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    })
  }

  /**
   * Sets migrationVersion to 1 whatever it was before, so repeating the call changes nothing.
   */
  public override suspend fun markAsMigrated(id: String): Unit {
    val _sql: String = "UPDATE media_sources SET migrationVersion = 1 WHERE id = ?"
    return performSuspending(__db, false, true, { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, id)
        // One step runs the UPDATE; the result count is not read.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    })
  }

  /**
   * Recomputes itemCount from the media table by counting rows for this source with isHidden = 0.
   * Example: 10 media rows, 3 of them hidden, store 7; with no media rows the count is 0, not
   * NULL.
   */
  public override suspend fun refreshVisibleItemCount(sourceId: String): Unit {
    // The subquery and the update run in one statement, so the count written is the one seen at
    // that moment inside this transaction.
    val _sql: String = "UPDATE media_sources SET itemCount = (SELECT COUNT(*) FROM media WHERE sourceId = ? AND isHidden = 0) WHERE id = ?"
    return performSuspending(__db, false, true, { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // sourceId fills both placeholders, first the subquery filter and then the outer WHERE, so
        // the count always lands on the same source it was taken from.
        _stmt.bindText(_argIndex, sourceId)
        _argIndex = 2
        _stmt.bindText(_argIndex, sourceId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    })
  }

  /**
   * Holds only the converter list Room asks this class for.
   */
  public companion object {
    /**
     * Returns no classes; __converters is constructed in this class rather than supplied by the
     * database.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
