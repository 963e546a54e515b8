/*
 * Implements ProgressSyncDao on a Room database: it stores and reads playback-progress sync data
 * in three tables and looks up rows in the media table. Local progress events are written to
 * progress_outbox by upsertOutbox. dueOutbox hands them out once their nextRetryAt has passed,
 * updateRetry reschedules them, and ackOutbox deletes one only when the acknowledged localSeq
 * still matches. Cloud rows go into cloud_progress through upsertCloud and are listed by
 * pendingCloud until appliedLocally becomes 1. Each call runs on the shared __db through
 * performSuspending, as a transaction for writes and read-only for reads, and every prepared
 * statement is closed before the call returns.
 */
package com.garretec.tv.data.database.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import com.garretec.tv.data.database.Converters
import com.garretec.tv.data.database.entity.CloudProgressEntity
import com.garretec.tv.data.database.entity.MediaEntity
import com.garretec.tv.data.database.entity.ProgressOutboxEntity
import com.garretec.tv.data.database.entity.ProgressSyncStateEntity
import com.garretec.tv.data.database.entity.ScrapeStatus
import com.garretec.tv.data.database.entity.SourceType
import kotlin.reflect.KClass

/**
 * Every public method has the same shape. It calls performSuspending(__db, isReadOnly,
 * inTransaction) with a block that receives a SQLiteConnection, prepares one SQL statement, binds
 * arguments by 1-based position, steps it, and maps columns back into entities. Write methods pass
 * (false, true), so a multi-statement change cannot be seen half-done. Read methods pass (true,
 * false).
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "FunctionName", "LocalVariableName")
public class ProgressSyncDao_Impl public constructor(
  __db: RoomDatabase,
) : ProgressSyncDao {
  /**
   * Database that every query and insert adapter in this class runs against. It is assigned once
   * in init from the constructor parameter of the same name and never reassigned.
   */
  private val __db: RoomDatabase

  /**
   * Turns the text stored in the media table's sourceType and scrapeStatus columns into SourceType
   * and ScrapeStatus values while media rows are mapped. One instance is shared by the three media
   * lookups.
   */
  private val __converters: Converters = Converters()

  /**
   * Writes ProgressOutboxEntity rows with INSERT OR REPLACE. An insert that clashes with an
   * existing row's unique key replaces that row in full instead of failing, so every column,
   * attempts and nextRetryAt included, takes the new entity's values.
   */
  private val __insertAdapterOfProgressOutboxEntity: EntityInsertAdapter<ProgressOutboxEntity>

  /**
   * Writes CloudProgressEntity rows with INSERT OR REPLACE. Storing a row for a key that already
   * exists overwrites all nineteen columns, including the appliedLocally flag and the applied*
   * fields.
   */
  private val __insertAdapterOfCloudProgressEntity: EntityInsertAdapter<CloudProgressEntity>

  /**
   * Writes ProgressSyncStateEntity rows with INSERT OR REPLACE. upsertState therefore replaces the
   * whole state row instead of merging fields, so a caller that changes one setting has to pass
   * every other field unchanged.
   */
  private val __insertAdapterOfProgressSyncStateEntity: EntityInsertAdapter<ProgressSyncStateEntity>
  /**
   * The three adapters are built once here and reused by every upsert call, so their SQL text is
   * not rebuilt on each write.
   */
  init {
    this.__db = __db
    this.__insertAdapterOfProgressOutboxEntity = object : EntityInsertAdapter<ProgressOutboxEntity>() {
      // The column list fixes the meaning of each "?": position 1 is userId and position 16 is
      // nextRetryAt. bind() below must use the same numbering. Adding a field to
      // ProgressOutboxEntity means extending this list, the placeholder count and bind() together,
      // or values land in the wrong columns.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `progress_outbox` (`userId`,`contentKeyLocal`,`mediaType`,`tmdbId`,`season`,`episode`,`positionMs`,`durationMs`,`completed`,`hidden`,`eventAt`,`title`,`triggerReason`,`localSeq`,`attempts`,`nextRetryAt`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Fills the sixteen placeholders from one outbox entity. Non-null Long and String fields are
      // bound directly, nullable fields become SQL NULL when absent, and Boolean fields are stored
      // as 1 or 0.
      protected override fun bind(statement: SQLiteStatement, entity: ProgressOutboxEntity) {
        statement.bindLong(1, entity.userId)
        statement.bindText(2, entity.contentKeyLocal)
        statement.bindText(3, entity.mediaType)
        // tmdbId is an Int and is widened to Long because SQLiteStatement binds every integer as a
        // 64-bit value; 550 is stored as 550.
        statement.bindLong(4, entity.tmdbId.toLong())
        // A null season, such as on an entry with no season number, is stored as SQL NULL instead
        // of 0, so the read helpers can give back null instead of a season of 0.
        val _tmp: Int? = entity.season
        if (_tmp == null) {
          statement.bindNull(5)
        } else {
          statement.bindLong(5, _tmp.toLong())
        }
        val _tmp_1: Int? = entity.episode
        if (_tmp_1 == null) {
          statement.bindNull(6)
        } else {
          statement.bindLong(6, _tmp_1.toLong())
        }
        statement.bindLong(7, entity.positionMs)
        statement.bindLong(8, entity.durationMs)
        // completed is stored as 1 for true and 0 for false. The row readers turn it back with "!=
        // 0", so any nonzero stored value also reads as true.
        val _tmp_2: Int = if (entity.completed) 1 else 0
        statement.bindLong(9, _tmp_2.toLong())
        val _tmp_3: Int = if (entity.hidden) 1 else 0
        statement.bindLong(10, _tmp_3.toLong())
        // eventAt is the column that dueOutbox sorts by ascending, so rows with smaller values are
        // handed out first.
        statement.bindLong(11, entity.eventAt)
        val _tmp_4: String? = entity.title
        if (_tmp_4 == null) {
          statement.bindNull(12)
        } else {
          statement.bindText(12, _tmp_4)
        }
        // triggerReason is non-null on the entity and is bound as text without a null branch.
        statement.bindText(13, entity.triggerReason)
        // localSeq is the value ackOutbox must match exactly before it deletes this row, and
        // maxLocalSeq returns the largest one stored for a user.
        statement.bindLong(14, entity.localSeq)
        statement.bindLong(15, entity.attempts.toLong())
        // nextRetryAt is compared with the caller's now in dueOutbox and reduced with MIN in
        // nextRetryAt(). A row is due once this value is less than or equal to now.
        statement.bindLong(16, entity.nextRetryAt)
      }
    }
    this.__insertAdapterOfCloudProgressEntity = object : EntityInsertAdapter<CloudProgressEntity>() {
      // Nineteen columns, matched by position to the binds below. This table's key column is
      // contentKey; the outbox uses contentKeyLocal, and the two are never joined in this class.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `cloud_progress` (`userId`,`contentKey`,`mediaType`,`tmdbId`,`season`,`episode`,`title`,`positionMs`,`durationMs`,`completed`,`hidden`,`eventAt`,`revision`,`deviceType`,`deviceName`,`appliedLocally`,`appliedMediaPath`,`appliedSourceId`,`appliedLastPlayed`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Fills the nineteen cloud_progress placeholders from one entity. Title, device fields and
      // the applied* fields may be null. completed, hidden and appliedLocally are stored as 1 or
      // 0.
      protected override fun bind(statement: SQLiteStatement, entity: CloudProgressEntity) {
        statement.bindLong(1, entity.userId)
        statement.bindText(2, entity.contentKey)
        statement.bindText(3, entity.mediaType)
        statement.bindLong(4, entity.tmdbId.toLong())
        val _tmp: Int? = entity.season
        if (_tmp == null) {
          statement.bindNull(5)
        } else {
          statement.bindLong(5, _tmp.toLong())
        }
        val _tmp_1: Int? = entity.episode
        if (_tmp_1 == null) {
          statement.bindNull(6)
        } else {
          statement.bindLong(6, _tmp_1.toLong())
        }
        // A null title is stored as SQL NULL; the readers give it back as null instead of an empty
        // string.
        val _tmp_2: String? = entity.title
        if (_tmp_2 == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmp_2)
        }
        statement.bindLong(8, entity.positionMs)
        statement.bindLong(9, entity.durationMs)
        val _tmp_3: Int = if (entity.completed) 1 else 0
        statement.bindLong(10, _tmp_3.toLong())
        val _tmp_4: Int = if (entity.hidden) 1 else 0
        statement.bindLong(11, _tmp_4.toLong())
        statement.bindLong(12, entity.eventAt)
        // revision is a non-null Long and is stored as is; this class never compares or orders by
        // it.
        statement.bindLong(13, entity.revision)
        val _tmp_5: String? = entity.deviceType
        if (_tmp_5 == null) {
          statement.bindNull(14)
        } else {
          statement.bindText(14, _tmp_5)
        }
        val _tmp_6: String? = entity.deviceName
        if (_tmp_6 == null) {
          statement.bindNull(15)
        } else {
          statement.bindText(15, _tmp_6)
        }
        // appliedLocally is stored as exactly 1 or 0. pendingCloud filters with "= 0" and
        // cloudAppliedTo with "= 1", and those literal comparisons match only because this bind
        // writes nothing but those two values.
        val _tmp_7: Int = if (entity.appliedLocally) 1 else 0
        statement.bindLong(16, _tmp_7.toLong())
        // appliedMediaPath is the value cloudAppliedTo matches with "= ?". A row stored with NULL
        // here is never returned by that lookup, because NULL never compares equal in SQL.
        val _tmp_8: String? = entity.appliedMediaPath
        if (_tmp_8 == null) {
          statement.bindNull(17)
        } else {
          statement.bindText(17, _tmp_8)
        }
        val _tmp_9: String? = entity.appliedSourceId
        if (_tmp_9 == null) {
          statement.bindNull(18)
        } else {
          statement.bindText(18, _tmp_9)
        }
        // appliedLastPlayed is a nullable Long bound without conversion; null becomes SQL NULL.
        val _tmp_10: Long? = entity.appliedLastPlayed
        if (_tmp_10 == null) {
          statement.bindNull(19)
        } else {
          statement.bindLong(19, _tmp_10)
        }
      }
    }
    this.__insertAdapterOfProgressSyncStateEntity = object : EntityInsertAdapter<ProgressSyncStateEntity>() {
      // Nine columns, matched by position to bind() below: userId first and reportIntervalSec
      // last.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `progress_sync_state` (`userId`,`cursor`,`lastPullAt`,`lastSyncAt`,`skewMs`,`importDecision`,`serverEnabled`,`serverReason`,`reportIntervalSec`) VALUES (?,?,?,?,?,?,?,?,?)"

      // Fills the state row. cursor, skewMs, serverEnabled and reportIntervalSec are always
      // written, and the two timestamps and the two text fields may be NULL.
      protected override fun bind(statement: SQLiteStatement, entity: ProgressSyncStateEntity) {
        statement.bindLong(1, entity.userId)
        statement.bindLong(2, entity.cursor)
        // A null lastPullAt is stored as NULL, not 0, so getState can tell "never pulled" apart
        // from a pull at time 0.
        val _tmp: Long? = entity.lastPullAt
        if (_tmp == null) {
          statement.bindNull(3)
        } else {
          statement.bindLong(3, _tmp)
        }
        val _tmp_1: Long? = entity.lastSyncAt
        if (_tmp_1 == null) {
          statement.bindNull(4)
        } else {
          statement.bindLong(4, _tmp_1)
        }
        // skewMs is non-null and is stored as given, whether it is negative, zero or positive.
        statement.bindLong(5, entity.skewMs)
        val _tmp_2: String? = entity.importDecision
        if (_tmp_2 == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmp_2)
        }
        // serverEnabled is stored as 1 or 0 and read back by getState with "!= 0".
        val _tmp_3: Int = if (entity.serverEnabled) 1 else 0
        statement.bindLong(7, _tmp_3.toLong())
        val _tmp_4: String? = entity.serverReason
        if (_tmp_4 == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmp_4)
        }
        // reportIntervalSec is an Int widened to Long; getState narrows it back with toInt().
        statement.bindLong(9, entity.reportIntervalSec.toLong())
      }
    }
  }

  /**
   * Inserts or replaces one outbox row inside a write transaction. The adapter supplies the SQL
   * and binds all sixteen fields, and nothing is returned.
   */
  public override suspend fun upsertOutbox(row: ProgressOutboxEntity): Unit = performSuspending(__db, false, true) { _connection ->
      __insertAdapterOfProgressOutboxEntity.insert(_connection, row)
  }

  /**
   * Deletes the outbox row for userId and key only if its localSeq equals the given one, and
   * returns how many rows were deleted. Example: the stored row has localSeq 7 because a newer
   * event replaced an older one. An ack for 5 deletes nothing and returns 0, so the newer event
   * stays queued, while an ack for 7 returns 1.
   */
  public override suspend fun ackOutbox(
    userId: Long,
    key: String,
    localSeq: Long,
  ): Int = performSuspending(__db, false, true) { connection ->
      val _result: Int = ackOutboxQuery("DELETE FROM progress_outbox WHERE userId = ? AND contentKeyLocal = ? AND localSeq = ?", userId, key, localSeq, connection)
    // The count comes from ackOutboxQuery, which reads the changed-row total on the same
    // connection right after the DELETE.
    _result
  }

  /**
   * Returns up to limit outbox rows for the user whose nextRetryAt is at or before now, oldest
   * eventAt first. Example: with now = 1000, rows with nextRetryAt 900 and 1000 are due and one
   * with 1200 is not. SQLite returns no rows for LIMIT 0 and treats a negative limit as no limit.
   */
  public override suspend fun dueOutbox(
    userId: Long,
    now: Long,
    limit: Int,
  ): List<ProgressOutboxEntity> = performSuspending(__db, true, false) { connection ->
      val _result: List<ProgressOutboxEntity> = dueOutboxQuery("SELECT * FROM progress_outbox WHERE userId = ? AND nextRetryAt <= ? ORDER BY eventAt ASC LIMIT ?", userId, now, limit, connection)
    // The list is built by dueOutboxQuery; when nothing is due it is empty, never null.
    _result
  }

  /**
   * Sets attempts and nextRetryAt on every outbox row of this user with this key. Unlike ackOutbox
   * it does not check localSeq, so it also applies to a row that was replaced after it was read.
   * The helper puts the arguments into SQL placeholder order: attempts, nextRetryAt, userId, key.
   */
  public override suspend fun updateRetry(
    userId: Long,
    key: String,
    attempts: Int,
    nextRetryAt: Long,
  ): Unit = performSuspending(__db, false, true) { connection ->
      updateRetryQuery("UPDATE progress_outbox SET attempts = ?, nextRetryAt = ? WHERE userId = ? AND contentKeyLocal = ?", nextRetryAt, userId, attempts, key, connection)
  }

  /**
   * Returns the smallest nextRetryAt among the user's outbox rows, or null when the user has none.
   * Example: rows with 3000 and 5000 give 3000.
   */
  public override suspend fun nextRetryAt(userId: Long): Long? = performSuspending(__db, true, false) { _connection ->
      val _sql: String = "SELECT MIN(nextRetryAt) FROM progress_outbox WHERE userId = ?"
      // The statement is prepared inside use, so it is closed even if binding or stepping throws.
      _connection.prepare(_sql).use { _stmt ->
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, userId)
        // An aggregate query without GROUP BY always yields one row. When the user has no outbox
        // rows, MIN gives NULL, and that is what the isNull check turns into null.
        val _result: Long? = if (_stmt.step()) {
          if (_stmt.isNull(0)) null else _stmt.getLong(0)
        } else {
          // If stepping yields no row, the method also returns null, the same as for an empty
          // table.
          null
        }
        _result
      }
  }

  /**
   * Returns the outbox row for userId and key, or null. The SQL has no LIMIT or ORDER BY, so if
   * more than one row matched, the helper would return whichever SQLite yields first.
   */
  public override suspend fun getOutbox(userId: Long, key: String): ProgressOutboxEntity? = performSuspending(__db, true, false) { connection ->
      val _result: ProgressOutboxEntity? = getOutboxQuery("SELECT * FROM progress_outbox WHERE userId = ? AND contentKeyLocal = ?", userId, key, connection)
    _result
  }

  /**
   * Counts the outbox rows for userId and key. COUNT(*) always yields one row, so an absent key
   * returns 0, not null.
   */
  public override suspend fun countOutbox(userId: Long, key: String): Int = performSuspending(__db, true, false) { connection ->
      val _result: Int = countOutboxQuery("SELECT COUNT(*) FROM progress_outbox WHERE userId = ? AND contentKeyLocal = ?", userId, key, connection)
    _result
  }

  /**
   * Returns the largest localSeq stored for the user. COALESCE turns the NULL that MAX gives over
   * no rows into 0, so an empty outbox returns 0. Example: rows with localSeq 3 and 7 return 7.
   */
  public override suspend fun maxLocalSeq(userId: Long): Long = performSuspending(__db, true, false) { _connection ->
      val _sql: String = "SELECT COALESCE(MAX(localSeq), 0) FROM progress_outbox WHERE userId = ?"
      // The statement is closed by use on every path, including when bind or step throws.
      _connection.prepare(_sql).use { _stmt ->
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, userId)
        // The aggregate always yields a row. The 0L fallback only applies if stepping yields
        // nothing, and it matches the COALESCE default.
        val _result: Long = if (_stmt.step()) {
          _stmt.getLong(0)
        } else {
          0L
        }
        _result
      }
  }

  /**
   * Inserts or replaces one cloud_progress row inside a write transaction. Stored appliedLocally
   * and applied* values are overwritten with whatever the passed row holds.
   */
  public override suspend fun upsertCloud(row: CloudProgressEntity): Unit = performSuspending(__db, false, true) { _connection ->
      __insertAdapterOfCloudProgressEntity.insert(_connection, row)
  }

  /**
   * Returns the cloud_progress row for userId and contentKey, or null when there is none; the
   * mapping is done by getCloudQuery.
   */
  public override suspend fun getCloud(userId: Long, key: String): CloudProgressEntity? = performSuspending(__db, true, false) { connection ->
      val _result: CloudProgressEntity? = getCloudQuery("SELECT * FROM cloud_progress WHERE userId = ? AND contentKey = ?", userId, key, connection)
    _result
  }

  /**
   * Returns the newest cloud row (largest eventAt) that is marked applied for this user and media
   * path, or null. Example: two applied rows for the same path with eventAt 100 and 200 return the
   * one with 200. Rows with appliedLocally = 0 are never considered.
   */
  public override suspend fun cloudAppliedTo(userId: Long, mediaPath: String): CloudProgressEntity? = performSuspending(__db, true, false) { connection ->
      val _result: CloudProgressEntity? = cloudAppliedToQuery("SELECT * FROM cloud_progress WHERE userId = ? AND appliedLocally = 1 AND appliedMediaPath = ? ORDER BY eventAt DESC LIMIT 1", userId, mediaPath, connection)
    _result
  }

  /**
   * Lists the user's cloud rows with appliedLocally = 0. The SQL has no ORDER BY, so callers must
   * not depend on the order of the list, and the list is empty when nothing is pending.
   */
  public override suspend fun pendingCloud(userId: Long): List<CloudProgressEntity> = performSuspending(__db, true, false) { _connection ->
      val _sql: String = "SELECT * FROM cloud_progress WHERE userId = ? AND appliedLocally = 0"
      // The statement is closed by use, also when an exception is thrown while a row is being
      // mapped.
      _connection.prepare(_sql).use { _stmt ->
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, userId)
        // Column positions are looked up by name once, before the row loop, because SELECT * does
        // not fix the column order. getColumnIndexOrThrow throws if a column is missing from the
        // result, which shows up when the entity and the table schema differ.
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfContentKey: Int = getColumnIndexOrThrow(_stmt, "contentKey")
        val _columnIndexOfMediaType: Int = getColumnIndexOrThrow(_stmt, "mediaType")
        val _columnIndexOfTmdbId: Int = getColumnIndexOrThrow(_stmt, "tmdbId")
        val _columnIndexOfSeason: Int = getColumnIndexOrThrow(_stmt, "season")
        val _columnIndexOfEpisode: Int = getColumnIndexOrThrow(_stmt, "episode")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfPositionMs: Int = getColumnIndexOrThrow(_stmt, "positionMs")
        val _columnIndexOfDurationMs: Int = getColumnIndexOrThrow(_stmt, "durationMs")
        val _columnIndexOfCompleted: Int = getColumnIndexOrThrow(_stmt, "completed")
        val _columnIndexOfHidden: Int = getColumnIndexOrThrow(_stmt, "hidden")
        val _columnIndexOfEventAt: Int = getColumnIndexOrThrow(_stmt, "eventAt")
        val _columnIndexOfRevision: Int = getColumnIndexOrThrow(_stmt, "revision")
        val _columnIndexOfDeviceType: Int = getColumnIndexOrThrow(_stmt, "deviceType")
        val _columnIndexOfDeviceName: Int = getColumnIndexOrThrow(_stmt, "deviceName")
        val _columnIndexOfAppliedLocally: Int = getColumnIndexOrThrow(_stmt, "appliedLocally")
        val _columnIndexOfAppliedMediaPath: Int = getColumnIndexOrThrow(_stmt, "appliedMediaPath")
        val _columnIndexOfAppliedSourceId: Int = getColumnIndexOrThrow(_stmt, "appliedSourceId")
        val _columnIndexOfAppliedLastPlayed: Int = getColumnIndexOrThrow(_stmt, "appliedLastPlayed")
        // Rows are added in the order SQLite yields them; see the note on ordering above.
        val _result: MutableList<CloudProgressEntity> = mutableListOf()
        // step() returns false once rows run out, so no rows gives an empty list instead of null.
        while (_stmt.step()) {
          val _item: CloudProgressEntity
          val _tmpUserId: Long
          _tmpUserId = _stmt.getLong(_columnIndexOfUserId)
          val _tmpContentKey: String
          _tmpContentKey = _stmt.getText(_columnIndexOfContentKey)
          val _tmpMediaType: String
          _tmpMediaType = _stmt.getText(_columnIndexOfMediaType)
          val _tmpTmdbId: Int
          // tmdbId is read as a 64-bit integer and narrowed with toInt(); a stored value outside
          // the Int range would wrap instead of failing.
          _tmpTmdbId = _stmt.getLong(_columnIndexOfTmdbId).toInt()
          val _tmpSeason: Int?
          if (_stmt.isNull(_columnIndexOfSeason)) {
            _tmpSeason = null
          } else {
            _tmpSeason = _stmt.getLong(_columnIndexOfSeason).toInt()
          }
          val _tmpEpisode: Int?
          if (_stmt.isNull(_columnIndexOfEpisode)) {
            _tmpEpisode = null
          } else {
            _tmpEpisode = _stmt.getLong(_columnIndexOfEpisode).toInt()
          }
          val _tmpTitle: String?
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          }
          val _tmpPositionMs: Long
          _tmpPositionMs = _stmt.getLong(_columnIndexOfPositionMs)
          val _tmpDurationMs: Long
          _tmpDurationMs = _stmt.getLong(_columnIndexOfDurationMs)
          val _tmpCompleted: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfCompleted).toInt()
          // Any nonzero stored value counts as completed; the adapter only ever writes 1 or 0.
          _tmpCompleted = _tmp != 0
          val _tmpHidden: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfHidden).toInt()
          _tmpHidden = _tmp_1 != 0
          val _tmpEventAt: Long
          _tmpEventAt = _stmt.getLong(_columnIndexOfEventAt)
          val _tmpRevision: Long
          _tmpRevision = _stmt.getLong(_columnIndexOfRevision)
          val _tmpDeviceType: String?
          if (_stmt.isNull(_columnIndexOfDeviceType)) {
            _tmpDeviceType = null
          } else {
            _tmpDeviceType = _stmt.getText(_columnIndexOfDeviceType)
          }
          val _tmpDeviceName: String?
          if (_stmt.isNull(_columnIndexOfDeviceName)) {
            _tmpDeviceName = null
          } else {
            _tmpDeviceName = _stmt.getText(_columnIndexOfDeviceName)
          }
          val _tmpAppliedLocally: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfAppliedLocally).toInt()
          // This flag is always false here, because the WHERE clause only admits rows where
          // appliedLocally is 0.
          _tmpAppliedLocally = _tmp_2 != 0
          val _tmpAppliedMediaPath: String?
          if (_stmt.isNull(_columnIndexOfAppliedMediaPath)) {
            _tmpAppliedMediaPath = null
          } else {
            _tmpAppliedMediaPath = _stmt.getText(_columnIndexOfAppliedMediaPath)
          }
          val _tmpAppliedSourceId: String?
          if (_stmt.isNull(_columnIndexOfAppliedSourceId)) {
            _tmpAppliedSourceId = null
          } else {
            _tmpAppliedSourceId = _stmt.getText(_columnIndexOfAppliedSourceId)
          }
          val _tmpAppliedLastPlayed: Long?
          if (_stmt.isNull(_columnIndexOfAppliedLastPlayed)) {
            _tmpAppliedLastPlayed = null
          } else {
            _tmpAppliedLastPlayed = _stmt.getLong(_columnIndexOfAppliedLastPlayed)
          }
          // The constructor is called by position, so the argument order must follow
          // CloudProgressEntity's parameter order exactly. A reordered field would silently
          // receive another column's value when the types match.
          _item = CloudProgressEntity(_tmpUserId,_tmpContentKey,_tmpMediaType,_tmpTmdbId,_tmpSeason,_tmpEpisode,_tmpTitle,_tmpPositionMs,_tmpDurationMs,_tmpCompleted,_tmpHidden,_tmpEventAt,_tmpRevision,_tmpDeviceType,_tmpDeviceName,_tmpAppliedLocally,_tmpAppliedMediaPath,_tmpAppliedSourceId,_tmpAppliedLastPlayed)
          _result.add(_item)
        }
        _result
      }
  }

  /**
   * Returns the user's sync-state row, or null when none has been stored. Callers have to handle
   * that first-run null themselves; nothing here creates a default row.
   */
  public override suspend fun getState(userId: Long): ProgressSyncStateEntity? = performSuspending(__db, true, false) { _connection ->
      val _sql: String = "SELECT * FROM progress_sync_state WHERE userId = ?"
      // The statement is closed by use when the block ends or throws.
      _connection.prepare(_sql).use { _stmt ->
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, userId)
        // Column positions are resolved by name so the mapping does not depend on the table's
        // physical column order.
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfCursor: Int = getColumnIndexOrThrow(_stmt, "cursor")
        val _columnIndexOfLastPullAt: Int = getColumnIndexOrThrow(_stmt, "lastPullAt")
        val _columnIndexOfLastSyncAt: Int = getColumnIndexOrThrow(_stmt, "lastSyncAt")
        val _columnIndexOfSkewMs: Int = getColumnIndexOrThrow(_stmt, "skewMs")
        val _columnIndexOfImportDecision: Int = getColumnIndexOrThrow(_stmt, "importDecision")
        val _columnIndexOfServerEnabled: Int = getColumnIndexOrThrow(_stmt, "serverEnabled")
        val _columnIndexOfServerReason: Int = getColumnIndexOrThrow(_stmt, "serverReason")
        val _columnIndexOfReportIntervalSec: Int = getColumnIndexOrThrow(_stmt, "reportIntervalSec")
        // The first row, if any, is mapped. Stepping no row leaves the result null, and no further
        // rows are read.
        val _result: ProgressSyncStateEntity?
        if (_stmt.step()) {
          val _tmpUserId: Long
          _tmpUserId = _stmt.getLong(_columnIndexOfUserId)
          val _tmpCursor: Long
          _tmpCursor = _stmt.getLong(_columnIndexOfCursor)
          val _tmpLastPullAt: Long?
          if (_stmt.isNull(_columnIndexOfLastPullAt)) {
            _tmpLastPullAt = null
          } else {
            // lastPullAt is null only when the column holds NULL; a stored 0 comes back as 0.
            _tmpLastPullAt = _stmt.getLong(_columnIndexOfLastPullAt)
          }
          val _tmpLastSyncAt: Long?
          if (_stmt.isNull(_columnIndexOfLastSyncAt)) {
            _tmpLastSyncAt = null
          } else {
            _tmpLastSyncAt = _stmt.getLong(_columnIndexOfLastSyncAt)
          }
          val _tmpSkewMs: Long
          _tmpSkewMs = _stmt.getLong(_columnIndexOfSkewMs)
          val _tmpImportDecision: String?
          if (_stmt.isNull(_columnIndexOfImportDecision)) {
            _tmpImportDecision = null
          } else {
            _tmpImportDecision = _stmt.getText(_columnIndexOfImportDecision)
          }
          val _tmpServerEnabled: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfServerEnabled).toInt()
          // serverEnabled is true for any nonzero stored value.
          _tmpServerEnabled = _tmp != 0
          val _tmpServerReason: String?
          if (_stmt.isNull(_columnIndexOfServerReason)) {
            _tmpServerReason = null
          } else {
            _tmpServerReason = _stmt.getText(_columnIndexOfServerReason)
          }
          val _tmpReportIntervalSec: Int
          // Stored as a 64-bit integer and narrowed to Int, the inverse of the widening in the
          // state adapter.
          _tmpReportIntervalSec = _stmt.getLong(_columnIndexOfReportIntervalSec).toInt()
          // The constructor is called by position, so the argument order must match
          // ProgressSyncStateEntity's parameters.
          _result = ProgressSyncStateEntity(_tmpUserId,_tmpCursor,_tmpLastPullAt,_tmpLastSyncAt,_tmpSkewMs,_tmpImportDecision,_tmpServerEnabled,_tmpServerReason,_tmpReportIntervalSec)
        } else {
          _result = null
        }
        _result
      }
  }

  /**
   * Inserts or replaces the whole state row in a write transaction. A caller updating one field
   * should read the row with getState, change it and pass it back, or the other fields are
   * overwritten.
   */
  public override suspend fun upsertState(row: ProgressSyncStateEntity): Unit = performSuspending(__db, false, true) { _connection ->
      __insertAdapterOfProgressSyncStateEntity.insert(_connection, row)
  }

  /**
   * Returns every media row with this tmdbId that is not hidden and whose stored sourceType text
   * is neither 'EMBY' nor 'PLEX'. Rows with a NULL tmdbId never match. The SQL has no ORDER BY, so
   * the list order is not fixed, and no match gives an empty list.
   */
  public override suspend fun mediaByTmdbId(tmdbId: Int): List<MediaEntity> = performSuspending(__db, true, false) { _connection ->
      val _sql: String = "SELECT * FROM media WHERE tmdbId = ? AND isHidden = 0 AND sourceType NOT IN ('EMBY','PLEX')"
      // The statement is closed by use after the list is built or when mapping throws.
      _connection.prepare(_sql).use { _stmt ->
        var _argIndex: Int = 1
        // The Int argument is widened to Long for binding; stored values are compared as integers.
        _stmt.bindLong(_argIndex, tmdbId.toLong())
        // All 57 media columns are looked up by name before the loop. The three media lookups each
        // repeat this block and the field mapping below, so a schema change to MediaEntity has to
        // be mirrored in all three copies.
        val _columnIndexOfLocalPath: Int = getColumnIndexOrThrow(_stmt, "localPath")
        val _columnIndexOfSourceId: Int = getColumnIndexOrThrow(_stmt, "sourceId")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfYear: Int = getColumnIndexOrThrow(_stmt, "year")
        val _columnIndexOfTmdbId: Int = getColumnIndexOrThrow(_stmt, "tmdbId")
        val _columnIndexOfImdbId: Int = getColumnIndexOrThrow(_stmt, "imdbId")
        val _columnIndexOfTvdbId: Int = getColumnIndexOrThrow(_stmt, "tvdbId")
        val _columnIndexOfMediaType: Int = getColumnIndexOrThrow(_stmt, "mediaType")
        val _columnIndexOfSeriesName: Int = getColumnIndexOrThrow(_stmt, "seriesName")
        val _columnIndexOfSeasonNumber: Int = getColumnIndexOrThrow(_stmt, "seasonNumber")
        val _columnIndexOfEpisodeNumber: Int = getColumnIndexOrThrow(_stmt, "episodeNumber")
        val _columnIndexOfOverview: Int = getColumnIndexOrThrow(_stmt, "overview")
        val _columnIndexOfGenres: Int = getColumnIndexOrThrow(_stmt, "genres")
        val _columnIndexOfPosterPath: Int = getColumnIndexOrThrow(_stmt, "posterPath")
        val _columnIndexOfBackdropPath: Int = getColumnIndexOrThrow(_stmt, "backdropPath")
        val _columnIndexOfLogoPath: Int = getColumnIndexOrThrow(_stmt, "logoPath")
        val _columnIndexOfLogoUrl: Int = getColumnIndexOrThrow(_stmt, "logoUrl")
        val _columnIndexOfStillPath: Int = getColumnIndexOrThrow(_stmt, "stillPath")
        val _columnIndexOfDateAdded: Int = getColumnIndexOrThrow(_stmt, "dateAdded")
        val _columnIndexOfLastScanned: Int = getColumnIndexOrThrow(_stmt, "lastScanned")
        val _columnIndexOfLastScrapeDate: Int = getColumnIndexOrThrow(_stmt, "lastScrapeDate")
        val _columnIndexOfSourceType: Int = getColumnIndexOrThrow(_stmt, "sourceType")
        val _columnIndexOfRemoteUrl: Int = getColumnIndexOrThrow(_stmt, "remoteUrl")
        val _columnIndexOfParentPath: Int = getColumnIndexOrThrow(_stmt, "parentPath")
        val _columnIndexOfFileSize: Int = getColumnIndexOrThrow(_stmt, "fileSize")
        val _columnIndexOfIsDocumentary: Int = getColumnIndexOrThrow(_stmt, "isDocumentary")
        val _columnIndexOfVideoIdentity: Int = getColumnIndexOrThrow(_stmt, "videoIdentity")
        val _columnIndexOfAudioIdentity: Int = getColumnIndexOrThrow(_stmt, "audioIdentity")
        val _columnIndexOfHdrIdentity: Int = getColumnIndexOrThrow(_stmt, "hdrIdentity")
        val _columnIndexOfRemoteLastModified: Int = getColumnIndexOrThrow(_stmt, "remoteLastModified")
        val _columnIndexOfMissingCount: Int = getColumnIndexOrThrow(_stmt, "missingCount")
        val _columnIndexOfScopeId: Int = getColumnIndexOrThrow(_stmt, "scopeId")
        val _columnIndexOfIsHidden: Int = getColumnIndexOrThrow(_stmt, "isHidden")
        val _columnIndexOfImdbRating: Int = getColumnIndexOrThrow(_stmt, "imdbRating")
        val _columnIndexOfMetacriticScore: Int = getColumnIndexOrThrow(_stmt, "metacriticScore")
        val _columnIndexOfRtTomatometer: Int = getColumnIndexOrThrow(_stmt, "rtTomatometer")
        val _columnIndexOfRtAudienceScore: Int = getColumnIndexOrThrow(_stmt, "rtAudienceScore")
        val _columnIndexOfRuntimeMinutes: Int = getColumnIndexOrThrow(_stmt, "runtimeMinutes")
        val _columnIndexOfTagline: Int = getColumnIndexOrThrow(_stmt, "tagline")
        val _columnIndexOfProductionCompaniesJson: Int = getColumnIndexOrThrow(_stmt, "productionCompaniesJson")
        val _columnIndexOfProductionCountries: Int = getColumnIndexOrThrow(_stmt, "productionCountries")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfOriginalLanguage: Int = getColumnIndexOrThrow(_stmt, "originalLanguage")
        val _columnIndexOfTrailersJson: Int = getColumnIndexOrThrow(_stmt, "trailersJson")
        val _columnIndexOfOmdbSyncDate: Int = getColumnIndexOrThrow(_stmt, "omdbSyncDate")
        val _columnIndexOfTmdbRating: Int = getColumnIndexOrThrow(_stmt, "tmdbRating")
        val _columnIndexOfTmdbVoteCount: Int = getColumnIndexOrThrow(_stmt, "tmdbVoteCount")
        val _columnIndexOfTmdbSyncDate: Int = getColumnIndexOrThrow(_stmt, "tmdbSyncDate")
        val _columnIndexOfTraktRating: Int = getColumnIndexOrThrow(_stmt, "traktRating")
        val _columnIndexOfTraktVotes: Int = getColumnIndexOrThrow(_stmt, "traktVotes")
        val _columnIndexOfTraktSyncDate: Int = getColumnIndexOrThrow(_stmt, "traktSyncDate")
        val _columnIndexOfHasBackdrop: Int = getColumnIndexOrThrow(_stmt, "hasBackdrop")
        val _columnIndexOfBackdropFocalX: Int = getColumnIndexOrThrow(_stmt, "backdropFocalX")
        val _columnIndexOfBackdropFocalY: Int = getColumnIndexOrThrow(_stmt, "backdropFocalY")
        val _columnIndexOfScrapeStatus: Int = getColumnIndexOrThrow(_stmt, "scrapeStatus")
        val _columnIndexOfActorsJson: Int = getColumnIndexOrThrow(_stmt, "actorsJson")
        val _columnIndexOfDirectorsJson: Int = getColumnIndexOrThrow(_stmt, "directorsJson")
        // Each matching row becomes one MediaEntity in this list.
        val _result: MutableList<MediaEntity> = mutableListOf()
        // The loop ends when step() returns false; with no matching rows the loop body never runs.
        while (_stmt.step()) {
          val _item: MediaEntity
          val _tmpLocalPath: String
          // localPath, sourceId and title are read without a null check because MediaEntity
          // declares them non-null.
          _tmpLocalPath = _stmt.getText(_columnIndexOfLocalPath)
          val _tmpSourceId: String
          _tmpSourceId = _stmt.getText(_columnIndexOfSourceId)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpYear: Int?
          if (_stmt.isNull(_columnIndexOfYear)) {
            _tmpYear = null
          } else {
            _tmpYear = _stmt.getLong(_columnIndexOfYear).toInt()
          }
          val _tmpTmdbId: Int?
          if (_stmt.isNull(_columnIndexOfTmdbId)) {
            _tmpTmdbId = null
          } else {
            _tmpTmdbId = _stmt.getLong(_columnIndexOfTmdbId).toInt()
          }
          val _tmpImdbId: String?
          if (_stmt.isNull(_columnIndexOfImdbId)) {
            _tmpImdbId = null
          } else {
            _tmpImdbId = _stmt.getText(_columnIndexOfImdbId)
          }
          val _tmpTvdbId: Int?
          if (_stmt.isNull(_columnIndexOfTvdbId)) {
            _tmpTvdbId = null
          } else {
            _tmpTvdbId = _stmt.getLong(_columnIndexOfTvdbId).toInt()
          }
          val _tmpMediaType: String
          _tmpMediaType = _stmt.getText(_columnIndexOfMediaType)
          val _tmpSeriesName: String?
          if (_stmt.isNull(_columnIndexOfSeriesName)) {
            _tmpSeriesName = null
          } else {
            _tmpSeriesName = _stmt.getText(_columnIndexOfSeriesName)
          }
          val _tmpSeasonNumber: Int?
          if (_stmt.isNull(_columnIndexOfSeasonNumber)) {
            _tmpSeasonNumber = null
          } else {
            _tmpSeasonNumber = _stmt.getLong(_columnIndexOfSeasonNumber).toInt()
          }
          val _tmpEpisodeNumber: Int?
          if (_stmt.isNull(_columnIndexOfEpisodeNumber)) {
            _tmpEpisodeNumber = null
          } else {
            _tmpEpisodeNumber = _stmt.getLong(_columnIndexOfEpisodeNumber).toInt()
          }
          val _tmpOverview: String?
          if (_stmt.isNull(_columnIndexOfOverview)) {
            _tmpOverview = null
          } else {
            _tmpOverview = _stmt.getText(_columnIndexOfOverview)
          }
          val _tmpGenres: String?
          if (_stmt.isNull(_columnIndexOfGenres)) {
            _tmpGenres = null
          } else {
            _tmpGenres = _stmt.getText(_columnIndexOfGenres)
          }
          val _tmpPosterPath: String?
          if (_stmt.isNull(_columnIndexOfPosterPath)) {
            _tmpPosterPath = null
          } else {
            _tmpPosterPath = _stmt.getText(_columnIndexOfPosterPath)
          }
          val _tmpBackdropPath: String?
          if (_stmt.isNull(_columnIndexOfBackdropPath)) {
            _tmpBackdropPath = null
          } else {
            _tmpBackdropPath = _stmt.getText(_columnIndexOfBackdropPath)
          }
          val _tmpLogoPath: String?
          if (_stmt.isNull(_columnIndexOfLogoPath)) {
            _tmpLogoPath = null
          } else {
            _tmpLogoPath = _stmt.getText(_columnIndexOfLogoPath)
          }
          val _tmpLogoUrl: String?
          if (_stmt.isNull(_columnIndexOfLogoUrl)) {
            _tmpLogoUrl = null
          } else {
            _tmpLogoUrl = _stmt.getText(_columnIndexOfLogoUrl)
          }
          val _tmpStillPath: String?
          if (_stmt.isNull(_columnIndexOfStillPath)) {
            _tmpStillPath = null
          } else {
            _tmpStillPath = _stmt.getText(_columnIndexOfStillPath)
          }
          val _tmpDateAdded: Long
          _tmpDateAdded = _stmt.getLong(_columnIndexOfDateAdded)
          val _tmpLastScanned: Long
          _tmpLastScanned = _stmt.getLong(_columnIndexOfLastScanned)
          val _tmpLastScrapeDate: Long?
          if (_stmt.isNull(_columnIndexOfLastScrapeDate)) {
            _tmpLastScrapeDate = null
          } else {
            _tmpLastScrapeDate = _stmt.getLong(_columnIndexOfLastScrapeDate)
          }
          val _tmpSourceType: SourceType
          val _tmp_1: String
          _tmp_1 = _stmt.getText(_columnIndexOfSourceType)
          // The stored text is passed to the converter. How text that names no known SourceType is
          // handled depends on Converters.toSourceType.
          _tmpSourceType = __converters.toSourceType(_tmp_1)
          val _tmpRemoteUrl: String?
          if (_stmt.isNull(_columnIndexOfRemoteUrl)) {
            _tmpRemoteUrl = null
          } else {
            _tmpRemoteUrl = _stmt.getText(_columnIndexOfRemoteUrl)
          }
          val _tmpParentPath: String?
          if (_stmt.isNull(_columnIndexOfParentPath)) {
            _tmpParentPath = null
          } else {
            _tmpParentPath = _stmt.getText(_columnIndexOfParentPath)
          }
          val _tmpFileSize: Long
          // fileSize is non-null and read as a plain Long.
          _tmpFileSize = _stmt.getLong(_columnIndexOfFileSize)
          val _tmpIsDocumentary: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsDocumentary).toInt()
          _tmpIsDocumentary = _tmp_2 != 0
          val _tmpVideoIdentity: String?
          if (_stmt.isNull(_columnIndexOfVideoIdentity)) {
            _tmpVideoIdentity = null
          } else {
            _tmpVideoIdentity = _stmt.getText(_columnIndexOfVideoIdentity)
          }
          val _tmpAudioIdentity: String?
          if (_stmt.isNull(_columnIndexOfAudioIdentity)) {
            _tmpAudioIdentity = null
          } else {
            _tmpAudioIdentity = _stmt.getText(_columnIndexOfAudioIdentity)
          }
          val _tmpHdrIdentity: String?
          if (_stmt.isNull(_columnIndexOfHdrIdentity)) {
            _tmpHdrIdentity = null
          } else {
            _tmpHdrIdentity = _stmt.getText(_columnIndexOfHdrIdentity)
          }
          val _tmpRemoteLastModified: Long?
          if (_stmt.isNull(_columnIndexOfRemoteLastModified)) {
            _tmpRemoteLastModified = null
          } else {
            _tmpRemoteLastModified = _stmt.getLong(_columnIndexOfRemoteLastModified)
          }
          val _tmpMissingCount: Int
          // missingCount is read as a 64-bit integer and narrowed to Int.
          _tmpMissingCount = _stmt.getLong(_columnIndexOfMissingCount).toInt()
          val _tmpScopeId: String?
          if (_stmt.isNull(_columnIndexOfScopeId)) {
            _tmpScopeId = null
          } else {
            _tmpScopeId = _stmt.getText(_columnIndexOfScopeId)
          }
          val _tmpIsHidden: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfIsHidden).toInt()
          _tmpIsHidden = _tmp_3 != 0
          val _tmpImdbRating: Float?
          if (_stmt.isNull(_columnIndexOfImdbRating)) {
            _tmpImdbRating = null
          } else {
            // Ratings are read as Double and narrowed to Float, so some precision may be lost, and
            // NULL stays null instead of becoming 0.0.
            _tmpImdbRating = _stmt.getDouble(_columnIndexOfImdbRating).toFloat()
          }
          val _tmpMetacriticScore: Int?
          if (_stmt.isNull(_columnIndexOfMetacriticScore)) {
            _tmpMetacriticScore = null
          } else {
            _tmpMetacriticScore = _stmt.getLong(_columnIndexOfMetacriticScore).toInt()
          }
          val _tmpRtTomatometer: Int?
          if (_stmt.isNull(_columnIndexOfRtTomatometer)) {
            _tmpRtTomatometer = null
          } else {
            _tmpRtTomatometer = _stmt.getLong(_columnIndexOfRtTomatometer).toInt()
          }
          val _tmpRtAudienceScore: Int?
          if (_stmt.isNull(_columnIndexOfRtAudienceScore)) {
            _tmpRtAudienceScore = null
          } else {
            _tmpRtAudienceScore = _stmt.getLong(_columnIndexOfRtAudienceScore).toInt()
          }
          val _tmpRuntimeMinutes: Int?
          if (_stmt.isNull(_columnIndexOfRuntimeMinutes)) {
            _tmpRuntimeMinutes = null
          } else {
            _tmpRuntimeMinutes = _stmt.getLong(_columnIndexOfRuntimeMinutes).toInt()
          }
          val _tmpTagline: String?
          if (_stmt.isNull(_columnIndexOfTagline)) {
            _tmpTagline = null
          } else {
            _tmpTagline = _stmt.getText(_columnIndexOfTagline)
          }
          val _tmpProductionCompaniesJson: String?
          if (_stmt.isNull(_columnIndexOfProductionCompaniesJson)) {
            _tmpProductionCompaniesJson = null
          } else {
            _tmpProductionCompaniesJson = _stmt.getText(_columnIndexOfProductionCompaniesJson)
          }
          val _tmpProductionCountries: String?
          if (_stmt.isNull(_columnIndexOfProductionCountries)) {
            _tmpProductionCountries = null
          } else {
            _tmpProductionCountries = _stmt.getText(_columnIndexOfProductionCountries)
          }
          val _tmpStatus: String?
          if (_stmt.isNull(_columnIndexOfStatus)) {
            _tmpStatus = null
          } else {
            _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          }
          val _tmpOriginalLanguage: String?
          if (_stmt.isNull(_columnIndexOfOriginalLanguage)) {
            _tmpOriginalLanguage = null
          } else {
            _tmpOriginalLanguage = _stmt.getText(_columnIndexOfOriginalLanguage)
          }
          val _tmpTrailersJson: String?
          if (_stmt.isNull(_columnIndexOfTrailersJson)) {
            _tmpTrailersJson = null
          } else {
            _tmpTrailersJson = _stmt.getText(_columnIndexOfTrailersJson)
          }
          val _tmpOmdbSyncDate: Long?
          if (_stmt.isNull(_columnIndexOfOmdbSyncDate)) {
            _tmpOmdbSyncDate = null
          } else {
            _tmpOmdbSyncDate = _stmt.getLong(_columnIndexOfOmdbSyncDate)
          }
          val _tmpTmdbRating: Float?
          if (_stmt.isNull(_columnIndexOfTmdbRating)) {
            _tmpTmdbRating = null
          } else {
            _tmpTmdbRating = _stmt.getDouble(_columnIndexOfTmdbRating).toFloat()
          }
          val _tmpTmdbVoteCount: Int?
          if (_stmt.isNull(_columnIndexOfTmdbVoteCount)) {
            _tmpTmdbVoteCount = null
          } else {
            _tmpTmdbVoteCount = _stmt.getLong(_columnIndexOfTmdbVoteCount).toInt()
          }
          val _tmpTmdbSyncDate: Long?
          if (_stmt.isNull(_columnIndexOfTmdbSyncDate)) {
            _tmpTmdbSyncDate = null
          } else {
            _tmpTmdbSyncDate = _stmt.getLong(_columnIndexOfTmdbSyncDate)
          }
          val _tmpTraktRating: Float?
          if (_stmt.isNull(_columnIndexOfTraktRating)) {
            _tmpTraktRating = null
          } else {
            _tmpTraktRating = _stmt.getDouble(_columnIndexOfTraktRating).toFloat()
          }
          val _tmpTraktVotes: Int?
          if (_stmt.isNull(_columnIndexOfTraktVotes)) {
            _tmpTraktVotes = null
          } else {
            _tmpTraktVotes = _stmt.getLong(_columnIndexOfTraktVotes).toInt()
          }
          val _tmpTraktSyncDate: Long?
          if (_stmt.isNull(_columnIndexOfTraktSyncDate)) {
            _tmpTraktSyncDate = null
          } else {
            _tmpTraktSyncDate = _stmt.getLong(_columnIndexOfTraktSyncDate)
          }
          val _tmpHasBackdrop: Boolean
          val _tmp_4: Int
          _tmp_4 = _stmt.getLong(_columnIndexOfHasBackdrop).toInt()
          // hasBackdrop is true for any nonzero stored value.
          _tmpHasBackdrop = _tmp_4 != 0
          val _tmpBackdropFocalX: Int?
          if (_stmt.isNull(_columnIndexOfBackdropFocalX)) {
            _tmpBackdropFocalX = null
          } else {
            _tmpBackdropFocalX = _stmt.getLong(_columnIndexOfBackdropFocalX).toInt()
          }
          val _tmpBackdropFocalY: Int?
          if (_stmt.isNull(_columnIndexOfBackdropFocalY)) {
            _tmpBackdropFocalY = null
          } else {
            _tmpBackdropFocalY = _stmt.getLong(_columnIndexOfBackdropFocalY).toInt()
          }
          val _tmp_5: ScrapeStatus
          val _tmp_6: String
          _tmp_6 = _stmt.getText(_columnIndexOfScrapeStatus)
          // scrapeStatus is read as non-null text and turned into a ScrapeStatus by the shared
          // converter.
          _tmp_5 = __converters.toScrapeStatus(_tmp_6)
          val _tmpActorsJson: String?
          if (_stmt.isNull(_columnIndexOfActorsJson)) {
            _tmpActorsJson = null
          } else {
            _tmpActorsJson = _stmt.getText(_columnIndexOfActorsJson)
          }
          val _tmpDirectorsJson: String?
          if (_stmt.isNull(_columnIndexOfDirectorsJson)) {
            _tmpDirectorsJson = null
          } else {
            _tmpDirectorsJson = _stmt.getText(_columnIndexOfDirectorsJson)
          }
          // MediaEntity takes 57 positional arguments in declaration order. The single-row lookups
          // below use the same argument sequence, so any reordering must be made in all three
          // places.
          _item = MediaEntity(_tmpLocalPath,_tmpSourceId,_tmpTitle,_tmpYear,_tmpTmdbId,_tmpImdbId,_tmpTvdbId,_tmpMediaType,_tmpSeriesName,_tmpSeasonNumber,_tmpEpisodeNumber,_tmpOverview,_tmpGenres,_tmpPosterPath,_tmpBackdropPath,_tmpLogoPath,_tmpLogoUrl,_tmpStillPath,_tmpDateAdded,_tmpLastScanned,_tmpLastScrapeDate,_tmpSourceType,_tmpRemoteUrl,_tmpParentPath,_tmpFileSize,_tmpIsDocumentary,_tmpVideoIdentity,_tmpAudioIdentity,_tmpHdrIdentity,_tmpRemoteLastModified,_tmpMissingCount,_tmpScopeId,_tmpIsHidden,_tmpImdbRating,_tmpMetacriticScore,_tmpRtTomatometer,_tmpRtAudienceScore,_tmpRuntimeMinutes,_tmpTagline,_tmpProductionCompaniesJson,_tmpProductionCountries,_tmpStatus,_tmpOriginalLanguage,_tmpTrailersJson,_tmpOmdbSyncDate,_tmpTmdbRating,_tmpTmdbVoteCount,_tmpTmdbSyncDate,_tmpTraktRating,_tmpTraktVotes,_tmpTraktSyncDate,_tmpHasBackdrop,_tmpBackdropFocalX,_tmpBackdropFocalY,_tmp_5,_tmpActorsJson,_tmpDirectorsJson)
          _result.add(_item)
        }
        // Returned as built, possibly empty.
        _result
      }
  }

  /**
   * Returns the media row matching both localPath and sourceId, or null. LIMIT 1 means at most one
   * row is read even if several match.
   */
  public override suspend fun mediaByPathAndSource(path: String, sourceId: String): MediaEntity? = performSuspending(__db, true, false) { _connection ->
      val _sql: String = "SELECT * FROM media WHERE localPath = ? AND sourceId = ? LIMIT 1"
      // The statement is closed by use on every exit path.
      _connection.prepare(_sql).use { _stmt ->
        var _argIndex: Int = 1
        // Argument 1 is the path and argument 2 the sourceId, in the same order as the
        // placeholders in the SQL.
        _stmt.bindText(_argIndex, path)
        _argIndex = 2
        _stmt.bindText(_argIndex, sourceId)
        // The column lookup is by name, as in mediaByTmdbId; a column missing from the table
        // throws here before any row is read.
        val _columnIndexOfLocalPath: Int = getColumnIndexOrThrow(_stmt, "localPath")
        val _columnIndexOfSourceId: Int = getColumnIndexOrThrow(_stmt, "sourceId")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfYear: Int = getColumnIndexOrThrow(_stmt, "year")
        val _columnIndexOfTmdbId: Int = getColumnIndexOrThrow(_stmt, "tmdbId")
        val _columnIndexOfImdbId: Int = getColumnIndexOrThrow(_stmt, "imdbId")
        val _columnIndexOfTvdbId: Int = getColumnIndexOrThrow(_stmt, "tvdbId")
        val _columnIndexOfMediaType: Int = getColumnIndexOrThrow(_stmt, "mediaType")
        val _columnIndexOfSeriesName: Int = getColumnIndexOrThrow(_stmt, "seriesName")
        val _columnIndexOfSeasonNumber: Int = getColumnIndexOrThrow(_stmt, "seasonNumber")
        val _columnIndexOfEpisodeNumber: Int = getColumnIndexOrThrow(_stmt, "episodeNumber")
        val _columnIndexOfOverview: Int = getColumnIndexOrThrow(_stmt, "overview")
        val _columnIndexOfGenres: Int = getColumnIndexOrThrow(_stmt, "genres")
        val _columnIndexOfPosterPath: Int = getColumnIndexOrThrow(_stmt, "posterPath")
        val _columnIndexOfBackdropPath: Int = getColumnIndexOrThrow(_stmt, "backdropPath")
        val _columnIndexOfLogoPath: Int = getColumnIndexOrThrow(_stmt, "logoPath")
        val _columnIndexOfLogoUrl: Int = getColumnIndexOrThrow(_stmt, "logoUrl")
        val _columnIndexOfStillPath: Int = getColumnIndexOrThrow(_stmt, "stillPath")
        val _columnIndexOfDateAdded: Int = getColumnIndexOrThrow(_stmt, "dateAdded")
        val _columnIndexOfLastScanned: Int = getColumnIndexOrThrow(_stmt, "lastScanned")
        val _columnIndexOfLastScrapeDate: Int = getColumnIndexOrThrow(_stmt, "lastScrapeDate")
        val _columnIndexOfSourceType: Int = getColumnIndexOrThrow(_stmt, "sourceType")
        val _columnIndexOfRemoteUrl: Int = getColumnIndexOrThrow(_stmt, "remoteUrl")
        val _columnIndexOfParentPath: Int = getColumnIndexOrThrow(_stmt, "parentPath")
        val _columnIndexOfFileSize: Int = getColumnIndexOrThrow(_stmt, "fileSize")
        val _columnIndexOfIsDocumentary: Int = getColumnIndexOrThrow(_stmt, "isDocumentary")
        val _columnIndexOfVideoIdentity: Int = getColumnIndexOrThrow(_stmt, "videoIdentity")
        val _columnIndexOfAudioIdentity: Int = getColumnIndexOrThrow(_stmt, "audioIdentity")
        val _columnIndexOfHdrIdentity: Int = getColumnIndexOrThrow(_stmt, "hdrIdentity")
        val _columnIndexOfRemoteLastModified: Int = getColumnIndexOrThrow(_stmt, "remoteLastModified")
        val _columnIndexOfMissingCount: Int = getColumnIndexOrThrow(_stmt, "missingCount")
        val _columnIndexOfScopeId: Int = getColumnIndexOrThrow(_stmt, "scopeId")
        val _columnIndexOfIsHidden: Int = getColumnIndexOrThrow(_stmt, "isHidden")
        val _columnIndexOfImdbRating: Int = getColumnIndexOrThrow(_stmt, "imdbRating")
        val _columnIndexOfMetacriticScore: Int = getColumnIndexOrThrow(_stmt, "metacriticScore")
        val _columnIndexOfRtTomatometer: Int = getColumnIndexOrThrow(_stmt, "rtTomatometer")
        val _columnIndexOfRtAudienceScore: Int = getColumnIndexOrThrow(_stmt, "rtAudienceScore")
        val _columnIndexOfRuntimeMinutes: Int = getColumnIndexOrThrow(_stmt, "runtimeMinutes")
        val _columnIndexOfTagline: Int = getColumnIndexOrThrow(_stmt, "tagline")
        val _columnIndexOfProductionCompaniesJson: Int = getColumnIndexOrThrow(_stmt, "productionCompaniesJson")
        val _columnIndexOfProductionCountries: Int = getColumnIndexOrThrow(_stmt, "productionCountries")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfOriginalLanguage: Int = getColumnIndexOrThrow(_stmt, "originalLanguage")
        val _columnIndexOfTrailersJson: Int = getColumnIndexOrThrow(_stmt, "trailersJson")
        val _columnIndexOfOmdbSyncDate: Int = getColumnIndexOrThrow(_stmt, "omdbSyncDate")
        val _columnIndexOfTmdbRating: Int = getColumnIndexOrThrow(_stmt, "tmdbRating")
        val _columnIndexOfTmdbVoteCount: Int = getColumnIndexOrThrow(_stmt, "tmdbVoteCount")
        val _columnIndexOfTmdbSyncDate: Int = getColumnIndexOrThrow(_stmt, "tmdbSyncDate")
        val _columnIndexOfTraktRating: Int = getColumnIndexOrThrow(_stmt, "traktRating")
        val _columnIndexOfTraktVotes: Int = getColumnIndexOrThrow(_stmt, "traktVotes")
        val _columnIndexOfTraktSyncDate: Int = getColumnIndexOrThrow(_stmt, "traktSyncDate")
        val _columnIndexOfHasBackdrop: Int = getColumnIndexOrThrow(_stmt, "hasBackdrop")
        val _columnIndexOfBackdropFocalX: Int = getColumnIndexOrThrow(_stmt, "backdropFocalX")
        val _columnIndexOfBackdropFocalY: Int = getColumnIndexOrThrow(_stmt, "backdropFocalY")
        val _columnIndexOfScrapeStatus: Int = getColumnIndexOrThrow(_stmt, "scrapeStatus")
        val _columnIndexOfActorsJson: Int = getColumnIndexOrThrow(_stmt, "actorsJson")
        val _columnIndexOfDirectorsJson: Int = getColumnIndexOrThrow(_stmt, "directorsJson")
        // One step decides the result: a row is mapped into a MediaEntity, and no row leaves the
        // result null.
        val _result: MediaEntity?
        if (_stmt.step()) {
          val _tmpLocalPath: String
          _tmpLocalPath = _stmt.getText(_columnIndexOfLocalPath)
          val _tmpSourceId: String
          _tmpSourceId = _stmt.getText(_columnIndexOfSourceId)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpYear: Int?
          if (_stmt.isNull(_columnIndexOfYear)) {
            _tmpYear = null
          } else {
            _tmpYear = _stmt.getLong(_columnIndexOfYear).toInt()
          }
          val _tmpTmdbId: Int?
          if (_stmt.isNull(_columnIndexOfTmdbId)) {
            _tmpTmdbId = null
          } else {
            _tmpTmdbId = _stmt.getLong(_columnIndexOfTmdbId).toInt()
          }
          val _tmpImdbId: String?
          if (_stmt.isNull(_columnIndexOfImdbId)) {
            _tmpImdbId = null
          } else {
            _tmpImdbId = _stmt.getText(_columnIndexOfImdbId)
          }
          val _tmpTvdbId: Int?
          if (_stmt.isNull(_columnIndexOfTvdbId)) {
            _tmpTvdbId = null
          } else {
            _tmpTvdbId = _stmt.getLong(_columnIndexOfTvdbId).toInt()
          }
          val _tmpMediaType: String
          _tmpMediaType = _stmt.getText(_columnIndexOfMediaType)
          val _tmpSeriesName: String?
          if (_stmt.isNull(_columnIndexOfSeriesName)) {
            _tmpSeriesName = null
          } else {
            _tmpSeriesName = _stmt.getText(_columnIndexOfSeriesName)
          }
          val _tmpSeasonNumber: Int?
          if (_stmt.isNull(_columnIndexOfSeasonNumber)) {
            _tmpSeasonNumber = null
          } else {
            _tmpSeasonNumber = _stmt.getLong(_columnIndexOfSeasonNumber).toInt()
          }
          val _tmpEpisodeNumber: Int?
          if (_stmt.isNull(_columnIndexOfEpisodeNumber)) {
            _tmpEpisodeNumber = null
          } else {
            _tmpEpisodeNumber = _stmt.getLong(_columnIndexOfEpisodeNumber).toInt()
          }
          val _tmpOverview: String?
          if (_stmt.isNull(_columnIndexOfOverview)) {
            _tmpOverview = null
          } else {
            _tmpOverview = _stmt.getText(_columnIndexOfOverview)
          }
          val _tmpGenres: String?
          if (_stmt.isNull(_columnIndexOfGenres)) {
            _tmpGenres = null
          } else {
            _tmpGenres = _stmt.getText(_columnIndexOfGenres)
          }
          val _tmpPosterPath: String?
          if (_stmt.isNull(_columnIndexOfPosterPath)) {
            _tmpPosterPath = null
          } else {
            _tmpPosterPath = _stmt.getText(_columnIndexOfPosterPath)
          }
          val _tmpBackdropPath: String?
          if (_stmt.isNull(_columnIndexOfBackdropPath)) {
            _tmpBackdropPath = null
          } else {
            _tmpBackdropPath = _stmt.getText(_columnIndexOfBackdropPath)
          }
          val _tmpLogoPath: String?
          if (_stmt.isNull(_columnIndexOfLogoPath)) {
            _tmpLogoPath = null
          } else {
            _tmpLogoPath = _stmt.getText(_columnIndexOfLogoPath)
          }
          val _tmpLogoUrl: String?
          if (_stmt.isNull(_columnIndexOfLogoUrl)) {
            _tmpLogoUrl = null
          } else {
            _tmpLogoUrl = _stmt.getText(_columnIndexOfLogoUrl)
          }
          val _tmpStillPath: String?
          if (_stmt.isNull(_columnIndexOfStillPath)) {
            _tmpStillPath = null
          } else {
            _tmpStillPath = _stmt.getText(_columnIndexOfStillPath)
          }
          val _tmpDateAdded: Long
          _tmpDateAdded = _stmt.getLong(_columnIndexOfDateAdded)
          val _tmpLastScanned: Long
          _tmpLastScanned = _stmt.getLong(_columnIndexOfLastScanned)
          val _tmpLastScrapeDate: Long?
          if (_stmt.isNull(_columnIndexOfLastScrapeDate)) {
            _tmpLastScrapeDate = null
          } else {
            _tmpLastScrapeDate = _stmt.getLong(_columnIndexOfLastScrapeDate)
          }
          val _tmpSourceType: SourceType
          val _tmp_1: String
          _tmp_1 = _stmt.getText(_columnIndexOfSourceType)
          // The same converter call as in mediaByTmdbId; both copies must change together if the
          // stored format changes.
          _tmpSourceType = __converters.toSourceType(_tmp_1)
          val _tmpRemoteUrl: String?
          if (_stmt.isNull(_columnIndexOfRemoteUrl)) {
            _tmpRemoteUrl = null
          } else {
            _tmpRemoteUrl = _stmt.getText(_columnIndexOfRemoteUrl)
          }
          val _tmpParentPath: String?
          if (_stmt.isNull(_columnIndexOfParentPath)) {
            _tmpParentPath = null
          } else {
            _tmpParentPath = _stmt.getText(_columnIndexOfParentPath)
          }
          val _tmpFileSize: Long
          _tmpFileSize = _stmt.getLong(_columnIndexOfFileSize)
          val _tmpIsDocumentary: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsDocumentary).toInt()
          _tmpIsDocumentary = _tmp_2 != 0
          val _tmpVideoIdentity: String?
          if (_stmt.isNull(_columnIndexOfVideoIdentity)) {
            _tmpVideoIdentity = null
          } else {
            _tmpVideoIdentity = _stmt.getText(_columnIndexOfVideoIdentity)
          }
          val _tmpAudioIdentity: String?
          if (_stmt.isNull(_columnIndexOfAudioIdentity)) {
            _tmpAudioIdentity = null
          } else {
            _tmpAudioIdentity = _stmt.getText(_columnIndexOfAudioIdentity)
          }
          val _tmpHdrIdentity: String?
          if (_stmt.isNull(_columnIndexOfHdrIdentity)) {
            _tmpHdrIdentity = null
          } else {
            _tmpHdrIdentity = _stmt.getText(_columnIndexOfHdrIdentity)
          }
          val _tmpRemoteLastModified: Long?
          if (_stmt.isNull(_columnIndexOfRemoteLastModified)) {
            _tmpRemoteLastModified = null
          } else {
            _tmpRemoteLastModified = _stmt.getLong(_columnIndexOfRemoteLastModified)
          }
          val _tmpMissingCount: Int
          // missingCount is narrowed from Long to Int the same way as in the list query.
          _tmpMissingCount = _stmt.getLong(_columnIndexOfMissingCount).toInt()
          val _tmpScopeId: String?
          if (_stmt.isNull(_columnIndexOfScopeId)) {
            _tmpScopeId = null
          } else {
            _tmpScopeId = _stmt.getText(_columnIndexOfScopeId)
          }
          val _tmpIsHidden: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfIsHidden).toInt()
          _tmpIsHidden = _tmp_3 != 0
          val _tmpImdbRating: Float?
          if (_stmt.isNull(_columnIndexOfImdbRating)) {
            _tmpImdbRating = null
          } else {
            _tmpImdbRating = _stmt.getDouble(_columnIndexOfImdbRating).toFloat()
          }
          val _tmpMetacriticScore: Int?
          if (_stmt.isNull(_columnIndexOfMetacriticScore)) {
            _tmpMetacriticScore = null
          } else {
            _tmpMetacriticScore = _stmt.getLong(_columnIndexOfMetacriticScore).toInt()
          }
          val _tmpRtTomatometer: Int?
          if (_stmt.isNull(_columnIndexOfRtTomatometer)) {
            _tmpRtTomatometer = null
          } else {
            _tmpRtTomatometer = _stmt.getLong(_columnIndexOfRtTomatometer).toInt()
          }
          val _tmpRtAudienceScore: Int?
          if (_stmt.isNull(_columnIndexOfRtAudienceScore)) {
            _tmpRtAudienceScore = null
          } else {
            _tmpRtAudienceScore = _stmt.getLong(_columnIndexOfRtAudienceScore).toInt()
          }
          val _tmpRuntimeMinutes: Int?
          if (_stmt.isNull(_columnIndexOfRuntimeMinutes)) {
            _tmpRuntimeMinutes = null
          } else {
            _tmpRuntimeMinutes = _stmt.getLong(_columnIndexOfRuntimeMinutes).toInt()
          }
          val _tmpTagline: String?
          if (_stmt.isNull(_columnIndexOfTagline)) {
            _tmpTagline = null
          } else {
            _tmpTagline = _stmt.getText(_columnIndexOfTagline)
          }
          val _tmpProductionCompaniesJson: String?
          if (_stmt.isNull(_columnIndexOfProductionCompaniesJson)) {
            _tmpProductionCompaniesJson = null
          } else {
            _tmpProductionCompaniesJson = _stmt.getText(_columnIndexOfProductionCompaniesJson)
          }
          val _tmpProductionCountries: String?
          if (_stmt.isNull(_columnIndexOfProductionCountries)) {
            _tmpProductionCountries = null
          } else {
            _tmpProductionCountries = _stmt.getText(_columnIndexOfProductionCountries)
          }
          val _tmpStatus: String?
          if (_stmt.isNull(_columnIndexOfStatus)) {
            _tmpStatus = null
          } else {
            _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          }
          val _tmpOriginalLanguage: String?
          if (_stmt.isNull(_columnIndexOfOriginalLanguage)) {
            _tmpOriginalLanguage = null
          } else {
            _tmpOriginalLanguage = _stmt.getText(_columnIndexOfOriginalLanguage)
          }
          val _tmpTrailersJson: String?
          if (_stmt.isNull(_columnIndexOfTrailersJson)) {
            _tmpTrailersJson = null
          } else {
            _tmpTrailersJson = _stmt.getText(_columnIndexOfTrailersJson)
          }
          val _tmpOmdbSyncDate: Long?
          if (_stmt.isNull(_columnIndexOfOmdbSyncDate)) {
            _tmpOmdbSyncDate = null
          } else {
            _tmpOmdbSyncDate = _stmt.getLong(_columnIndexOfOmdbSyncDate)
          }
          val _tmpTmdbRating: Float?
          if (_stmt.isNull(_columnIndexOfTmdbRating)) {
            _tmpTmdbRating = null
          } else {
            _tmpTmdbRating = _stmt.getDouble(_columnIndexOfTmdbRating).toFloat()
          }
          val _tmpTmdbVoteCount: Int?
          if (_stmt.isNull(_columnIndexOfTmdbVoteCount)) {
            _tmpTmdbVoteCount = null
          } else {
            _tmpTmdbVoteCount = _stmt.getLong(_columnIndexOfTmdbVoteCount).toInt()
          }
          val _tmpTmdbSyncDate: Long?
          if (_stmt.isNull(_columnIndexOfTmdbSyncDate)) {
            _tmpTmdbSyncDate = null
          } else {
            _tmpTmdbSyncDate = _stmt.getLong(_columnIndexOfTmdbSyncDate)
          }
          val _tmpTraktRating: Float?
          if (_stmt.isNull(_columnIndexOfTraktRating)) {
            _tmpTraktRating = null
          } else {
            _tmpTraktRating = _stmt.getDouble(_columnIndexOfTraktRating).toFloat()
          }
          val _tmpTraktVotes: Int?
          if (_stmt.isNull(_columnIndexOfTraktVotes)) {
            _tmpTraktVotes = null
          } else {
            _tmpTraktVotes = _stmt.getLong(_columnIndexOfTraktVotes).toInt()
          }
          val _tmpTraktSyncDate: Long?
          if (_stmt.isNull(_columnIndexOfTraktSyncDate)) {
            _tmpTraktSyncDate = null
          } else {
            _tmpTraktSyncDate = _stmt.getLong(_columnIndexOfTraktSyncDate)
          }
          val _tmpHasBackdrop: Boolean
          val _tmp_4: Int
          _tmp_4 = _stmt.getLong(_columnIndexOfHasBackdrop).toInt()
          _tmpHasBackdrop = _tmp_4 != 0
          val _tmpBackdropFocalX: Int?
          if (_stmt.isNull(_columnIndexOfBackdropFocalX)) {
            _tmpBackdropFocalX = null
          } else {
            _tmpBackdropFocalX = _stmt.getLong(_columnIndexOfBackdropFocalX).toInt()
          }
          val _tmpBackdropFocalY: Int?
          if (_stmt.isNull(_columnIndexOfBackdropFocalY)) {
            _tmpBackdropFocalY = null
          } else {
            _tmpBackdropFocalY = _stmt.getLong(_columnIndexOfBackdropFocalY).toInt()
          }
          val _tmp_5: ScrapeStatus
          val _tmp_6: String
          _tmp_6 = _stmt.getText(_columnIndexOfScrapeStatus)
          _tmp_5 = __converters.toScrapeStatus(_tmp_6)
          val _tmpActorsJson: String?
          if (_stmt.isNull(_columnIndexOfActorsJson)) {
            _tmpActorsJson = null
          } else {
            _tmpActorsJson = _stmt.getText(_columnIndexOfActorsJson)
          }
          val _tmpDirectorsJson: String?
          if (_stmt.isNull(_columnIndexOfDirectorsJson)) {
            _tmpDirectorsJson = null
          } else {
            _tmpDirectorsJson = _stmt.getText(_columnIndexOfDirectorsJson)
          }
          // The constructor call mirrors the one in mediaByTmdbId argument for argument.
          _result = MediaEntity(_tmpLocalPath,_tmpSourceId,_tmpTitle,_tmpYear,_tmpTmdbId,_tmpImdbId,_tmpTvdbId,_tmpMediaType,_tmpSeriesName,_tmpSeasonNumber,_tmpEpisodeNumber,_tmpOverview,_tmpGenres,_tmpPosterPath,_tmpBackdropPath,_tmpLogoPath,_tmpLogoUrl,_tmpStillPath,_tmpDateAdded,_tmpLastScanned,_tmpLastScrapeDate,_tmpSourceType,_tmpRemoteUrl,_tmpParentPath,_tmpFileSize,_tmpIsDocumentary,_tmpVideoIdentity,_tmpAudioIdentity,_tmpHdrIdentity,_tmpRemoteLastModified,_tmpMissingCount,_tmpScopeId,_tmpIsHidden,_tmpImdbRating,_tmpMetacriticScore,_tmpRtTomatometer,_tmpRtAudienceScore,_tmpRuntimeMinutes,_tmpTagline,_tmpProductionCompaniesJson,_tmpProductionCountries,_tmpStatus,_tmpOriginalLanguage,_tmpTrailersJson,_tmpOmdbSyncDate,_tmpTmdbRating,_tmpTmdbVoteCount,_tmpTmdbSyncDate,_tmpTraktRating,_tmpTraktVotes,_tmpTraktSyncDate,_tmpHasBackdrop,_tmpBackdropFocalX,_tmpBackdropFocalY,_tmp_5,_tmpActorsJson,_tmpDirectorsJson)
        } else {
          // No row for this path and source gives null, not an exception.
          _result = null
        }
        _result
      }
  }

  /**
   * Returns a media row with this localPath from any source, or null. With no ORDER BY and LIMIT
   * 1, which row comes back is not fixed when several sources hold the same path;
   * mediaByPathAndSource narrows the match by sourceId.
   */
  public override suspend fun mediaByPath(path: String): MediaEntity? = performSuspending(__db, true, false) { _connection ->
      val _sql: String = "SELECT * FROM media WHERE localPath = ? LIMIT 1"
      _connection.prepare(_sql).use { _stmt ->
        var _argIndex: Int = 1
        // Only one argument is bound, the path, at position 1.
        _stmt.bindText(_argIndex, path)
        // The column lookup is repeated here because each call prepares a new statement, and
        // column positions are per statement.
        val _columnIndexOfLocalPath: Int = getColumnIndexOrThrow(_stmt, "localPath")
        val _columnIndexOfSourceId: Int = getColumnIndexOrThrow(_stmt, "sourceId")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfYear: Int = getColumnIndexOrThrow(_stmt, "year")
        val _columnIndexOfTmdbId: Int = getColumnIndexOrThrow(_stmt, "tmdbId")
        val _columnIndexOfImdbId: Int = getColumnIndexOrThrow(_stmt, "imdbId")
        val _columnIndexOfTvdbId: Int = getColumnIndexOrThrow(_stmt, "tvdbId")
        val _columnIndexOfMediaType: Int = getColumnIndexOrThrow(_stmt, "mediaType")
        val _columnIndexOfSeriesName: Int = getColumnIndexOrThrow(_stmt, "seriesName")
        val _columnIndexOfSeasonNumber: Int = getColumnIndexOrThrow(_stmt, "seasonNumber")
        val _columnIndexOfEpisodeNumber: Int = getColumnIndexOrThrow(_stmt, "episodeNumber")
        val _columnIndexOfOverview: Int = getColumnIndexOrThrow(_stmt, "overview")
        val _columnIndexOfGenres: Int = getColumnIndexOrThrow(_stmt, "genres")
        val _columnIndexOfPosterPath: Int = getColumnIndexOrThrow(_stmt, "posterPath")
        val _columnIndexOfBackdropPath: Int = getColumnIndexOrThrow(_stmt, "backdropPath")
        val _columnIndexOfLogoPath: Int = getColumnIndexOrThrow(_stmt, "logoPath")
        val _columnIndexOfLogoUrl: Int = getColumnIndexOrThrow(_stmt, "logoUrl")
        val _columnIndexOfStillPath: Int = getColumnIndexOrThrow(_stmt, "stillPath")
        val _columnIndexOfDateAdded: Int = getColumnIndexOrThrow(_stmt, "dateAdded")
        val _columnIndexOfLastScanned: Int = getColumnIndexOrThrow(_stmt, "lastScanned")
        val _columnIndexOfLastScrapeDate: Int = getColumnIndexOrThrow(_stmt, "lastScrapeDate")
        val _columnIndexOfSourceType: Int = getColumnIndexOrThrow(_stmt, "sourceType")
        val _columnIndexOfRemoteUrl: Int = getColumnIndexOrThrow(_stmt, "remoteUrl")
        val _columnIndexOfParentPath: Int = getColumnIndexOrThrow(_stmt, "parentPath")
        val _columnIndexOfFileSize: Int = getColumnIndexOrThrow(_stmt, "fileSize")
        val _columnIndexOfIsDocumentary: Int = getColumnIndexOrThrow(_stmt, "isDocumentary")
        val _columnIndexOfVideoIdentity: Int = getColumnIndexOrThrow(_stmt, "videoIdentity")
        val _columnIndexOfAudioIdentity: Int = getColumnIndexOrThrow(_stmt, "audioIdentity")
        val _columnIndexOfHdrIdentity: Int = getColumnIndexOrThrow(_stmt, "hdrIdentity")
        val _columnIndexOfRemoteLastModified: Int = getColumnIndexOrThrow(_stmt, "remoteLastModified")
        val _columnIndexOfMissingCount: Int = getColumnIndexOrThrow(_stmt, "missingCount")
        val _columnIndexOfScopeId: Int = getColumnIndexOrThrow(_stmt, "scopeId")
        val _columnIndexOfIsHidden: Int = getColumnIndexOrThrow(_stmt, "isHidden")
        val _columnIndexOfImdbRating: Int = getColumnIndexOrThrow(_stmt, "imdbRating")
        val _columnIndexOfMetacriticScore: Int = getColumnIndexOrThrow(_stmt, "metacriticScore")
        val _columnIndexOfRtTomatometer: Int = getColumnIndexOrThrow(_stmt, "rtTomatometer")
        val _columnIndexOfRtAudienceScore: Int = getColumnIndexOrThrow(_stmt, "rtAudienceScore")
        val _columnIndexOfRuntimeMinutes: Int = getColumnIndexOrThrow(_stmt, "runtimeMinutes")
        val _columnIndexOfTagline: Int = getColumnIndexOrThrow(_stmt, "tagline")
        val _columnIndexOfProductionCompaniesJson: Int = getColumnIndexOrThrow(_stmt, "productionCompaniesJson")
        val _columnIndexOfProductionCountries: Int = getColumnIndexOrThrow(_stmt, "productionCountries")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfOriginalLanguage: Int = getColumnIndexOrThrow(_stmt, "originalLanguage")
        val _columnIndexOfTrailersJson: Int = getColumnIndexOrThrow(_stmt, "trailersJson")
        val _columnIndexOfOmdbSyncDate: Int = getColumnIndexOrThrow(_stmt, "omdbSyncDate")
        val _columnIndexOfTmdbRating: Int = getColumnIndexOrThrow(_stmt, "tmdbRating")
        val _columnIndexOfTmdbVoteCount: Int = getColumnIndexOrThrow(_stmt, "tmdbVoteCount")
        val _columnIndexOfTmdbSyncDate: Int = getColumnIndexOrThrow(_stmt, "tmdbSyncDate")
        val _columnIndexOfTraktRating: Int = getColumnIndexOrThrow(_stmt, "traktRating")
        val _columnIndexOfTraktVotes: Int = getColumnIndexOrThrow(_stmt, "traktVotes")
        val _columnIndexOfTraktSyncDate: Int = getColumnIndexOrThrow(_stmt, "traktSyncDate")
        val _columnIndexOfHasBackdrop: Int = getColumnIndexOrThrow(_stmt, "hasBackdrop")
        val _columnIndexOfBackdropFocalX: Int = getColumnIndexOrThrow(_stmt, "backdropFocalX")
        val _columnIndexOfBackdropFocalY: Int = getColumnIndexOrThrow(_stmt, "backdropFocalY")
        val _columnIndexOfScrapeStatus: Int = getColumnIndexOrThrow(_stmt, "scrapeStatus")
        val _columnIndexOfActorsJson: Int = getColumnIndexOrThrow(_stmt, "actorsJson")
        val _columnIndexOfDirectorsJson: Int = getColumnIndexOrThrow(_stmt, "directorsJson")
        // Only the first row is examined, in line with LIMIT 1 in the SQL.
        val _result: MediaEntity?
        if (_stmt.step()) {
          val _tmpLocalPath: String
          _tmpLocalPath = _stmt.getText(_columnIndexOfLocalPath)
          val _tmpSourceId: String
          _tmpSourceId = _stmt.getText(_columnIndexOfSourceId)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpYear: Int?
          if (_stmt.isNull(_columnIndexOfYear)) {
            _tmpYear = null
          } else {
            _tmpYear = _stmt.getLong(_columnIndexOfYear).toInt()
          }
          val _tmpTmdbId: Int?
          if (_stmt.isNull(_columnIndexOfTmdbId)) {
            _tmpTmdbId = null
          } else {
            _tmpTmdbId = _stmt.getLong(_columnIndexOfTmdbId).toInt()
          }
          val _tmpImdbId: String?
          if (_stmt.isNull(_columnIndexOfImdbId)) {
            _tmpImdbId = null
          } else {
            _tmpImdbId = _stmt.getText(_columnIndexOfImdbId)
          }
          val _tmpTvdbId: Int?
          if (_stmt.isNull(_columnIndexOfTvdbId)) {
            _tmpTvdbId = null
          } else {
            _tmpTvdbId = _stmt.getLong(_columnIndexOfTvdbId).toInt()
          }
          val _tmpMediaType: String
          _tmpMediaType = _stmt.getText(_columnIndexOfMediaType)
          val _tmpSeriesName: String?
          if (_stmt.isNull(_columnIndexOfSeriesName)) {
            _tmpSeriesName = null
          } else {
            _tmpSeriesName = _stmt.getText(_columnIndexOfSeriesName)
          }
          val _tmpSeasonNumber: Int?
          if (_stmt.isNull(_columnIndexOfSeasonNumber)) {
            _tmpSeasonNumber = null
          } else {
            _tmpSeasonNumber = _stmt.getLong(_columnIndexOfSeasonNumber).toInt()
          }
          val _tmpEpisodeNumber: Int?
          if (_stmt.isNull(_columnIndexOfEpisodeNumber)) {
            _tmpEpisodeNumber = null
          } else {
            _tmpEpisodeNumber = _stmt.getLong(_columnIndexOfEpisodeNumber).toInt()
          }
          val _tmpOverview: String?
          if (_stmt.isNull(_columnIndexOfOverview)) {
            _tmpOverview = null
          } else {
            _tmpOverview = _stmt.getText(_columnIndexOfOverview)
          }
          val _tmpGenres: String?
          if (_stmt.isNull(_columnIndexOfGenres)) {
            _tmpGenres = null
          } else {
            _tmpGenres = _stmt.getText(_columnIndexOfGenres)
          }
          val _tmpPosterPath: String?
          if (_stmt.isNull(_columnIndexOfPosterPath)) {
            _tmpPosterPath = null
          } else {
            _tmpPosterPath = _stmt.getText(_columnIndexOfPosterPath)
          }
          val _tmpBackdropPath: String?
          if (_stmt.isNull(_columnIndexOfBackdropPath)) {
            _tmpBackdropPath = null
          } else {
            _tmpBackdropPath = _stmt.getText(_columnIndexOfBackdropPath)
          }
          val _tmpLogoPath: String?
          if (_stmt.isNull(_columnIndexOfLogoPath)) {
            _tmpLogoPath = null
          } else {
            _tmpLogoPath = _stmt.getText(_columnIndexOfLogoPath)
          }
          val _tmpLogoUrl: String?
          if (_stmt.isNull(_columnIndexOfLogoUrl)) {
            _tmpLogoUrl = null
          } else {
            _tmpLogoUrl = _stmt.getText(_columnIndexOfLogoUrl)
          }
          val _tmpStillPath: String?
          if (_stmt.isNull(_columnIndexOfStillPath)) {
            _tmpStillPath = null
          } else {
            _tmpStillPath = _stmt.getText(_columnIndexOfStillPath)
          }
          val _tmpDateAdded: Long
          _tmpDateAdded = _stmt.getLong(_columnIndexOfDateAdded)
          val _tmpLastScanned: Long
          _tmpLastScanned = _stmt.getLong(_columnIndexOfLastScanned)
          val _tmpLastScrapeDate: Long?
          if (_stmt.isNull(_columnIndexOfLastScrapeDate)) {
            _tmpLastScrapeDate = null
          } else {
            _tmpLastScrapeDate = _stmt.getLong(_columnIndexOfLastScrapeDate)
          }
          val _tmpSourceType: SourceType
          val _tmp_1: String
          _tmp_1 = _stmt.getText(_columnIndexOfSourceType)
          // The sourceType text is turned into an enum value exactly as in the other two media
          // lookups.
          _tmpSourceType = __converters.toSourceType(_tmp_1)
          val _tmpRemoteUrl: String?
          if (_stmt.isNull(_columnIndexOfRemoteUrl)) {
            _tmpRemoteUrl = null
          } else {
            _tmpRemoteUrl = _stmt.getText(_columnIndexOfRemoteUrl)
          }
          val _tmpParentPath: String?
          if (_stmt.isNull(_columnIndexOfParentPath)) {
            _tmpParentPath = null
          } else {
            _tmpParentPath = _stmt.getText(_columnIndexOfParentPath)
          }
          val _tmpFileSize: Long
          _tmpFileSize = _stmt.getLong(_columnIndexOfFileSize)
          val _tmpIsDocumentary: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsDocumentary).toInt()
          _tmpIsDocumentary = _tmp_2 != 0
          val _tmpVideoIdentity: String?
          if (_stmt.isNull(_columnIndexOfVideoIdentity)) {
            _tmpVideoIdentity = null
          } else {
            _tmpVideoIdentity = _stmt.getText(_columnIndexOfVideoIdentity)
          }
          val _tmpAudioIdentity: String?
          if (_stmt.isNull(_columnIndexOfAudioIdentity)) {
            _tmpAudioIdentity = null
          } else {
            _tmpAudioIdentity = _stmt.getText(_columnIndexOfAudioIdentity)
          }
          val _tmpHdrIdentity: String?
          if (_stmt.isNull(_columnIndexOfHdrIdentity)) {
            _tmpHdrIdentity = null
          } else {
            _tmpHdrIdentity = _stmt.getText(_columnIndexOfHdrIdentity)
          }
          val _tmpRemoteLastModified: Long?
          if (_stmt.isNull(_columnIndexOfRemoteLastModified)) {
            _tmpRemoteLastModified = null
          } else {
            _tmpRemoteLastModified = _stmt.getLong(_columnIndexOfRemoteLastModified)
          }
          val _tmpMissingCount: Int
          _tmpMissingCount = _stmt.getLong(_columnIndexOfMissingCount).toInt()
          val _tmpScopeId: String?
          if (_stmt.isNull(_columnIndexOfScopeId)) {
            _tmpScopeId = null
          } else {
            _tmpScopeId = _stmt.getText(_columnIndexOfScopeId)
          }
          val _tmpIsHidden: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfIsHidden).toInt()
          _tmpIsHidden = _tmp_3 != 0
          val _tmpImdbRating: Float?
          if (_stmt.isNull(_columnIndexOfImdbRating)) {
            _tmpImdbRating = null
          } else {
            _tmpImdbRating = _stmt.getDouble(_columnIndexOfImdbRating).toFloat()
          }
          val _tmpMetacriticScore: Int?
          if (_stmt.isNull(_columnIndexOfMetacriticScore)) {
            _tmpMetacriticScore = null
          } else {
            _tmpMetacriticScore = _stmt.getLong(_columnIndexOfMetacriticScore).toInt()
          }
          val _tmpRtTomatometer: Int?
          if (_stmt.isNull(_columnIndexOfRtTomatometer)) {
            _tmpRtTomatometer = null
          } else {
            _tmpRtTomatometer = _stmt.getLong(_columnIndexOfRtTomatometer).toInt()
          }
          val _tmpRtAudienceScore: Int?
          if (_stmt.isNull(_columnIndexOfRtAudienceScore)) {
            _tmpRtAudienceScore = null
          } else {
            _tmpRtAudienceScore = _stmt.getLong(_columnIndexOfRtAudienceScore).toInt()
          }
          val _tmpRuntimeMinutes: Int?
          if (_stmt.isNull(_columnIndexOfRuntimeMinutes)) {
            _tmpRuntimeMinutes = null
          } else {
            _tmpRuntimeMinutes = _stmt.getLong(_columnIndexOfRuntimeMinutes).toInt()
          }
          val _tmpTagline: String?
          if (_stmt.isNull(_columnIndexOfTagline)) {
            _tmpTagline = null
          } else {
            _tmpTagline = _stmt.getText(_columnIndexOfTagline)
          }
          val _tmpProductionCompaniesJson: String?
          if (_stmt.isNull(_columnIndexOfProductionCompaniesJson)) {
            _tmpProductionCompaniesJson = null
          } else {
            _tmpProductionCompaniesJson = _stmt.getText(_columnIndexOfProductionCompaniesJson)
          }
          val _tmpProductionCountries: String?
          if (_stmt.isNull(_columnIndexOfProductionCountries)) {
            _tmpProductionCountries = null
          } else {
            _tmpProductionCountries = _stmt.getText(_columnIndexOfProductionCountries)
          }
          val _tmpStatus: String?
          if (_stmt.isNull(_columnIndexOfStatus)) {
            _tmpStatus = null
          } else {
            _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          }
          val _tmpOriginalLanguage: String?
          if (_stmt.isNull(_columnIndexOfOriginalLanguage)) {
            _tmpOriginalLanguage = null
          } else {
            _tmpOriginalLanguage = _stmt.getText(_columnIndexOfOriginalLanguage)
          }
          val _tmpTrailersJson: String?
          if (_stmt.isNull(_columnIndexOfTrailersJson)) {
            _tmpTrailersJson = null
          } else {
            _tmpTrailersJson = _stmt.getText(_columnIndexOfTrailersJson)
          }
          val _tmpOmdbSyncDate: Long?
          if (_stmt.isNull(_columnIndexOfOmdbSyncDate)) {
            _tmpOmdbSyncDate = null
          } else {
            _tmpOmdbSyncDate = _stmt.getLong(_columnIndexOfOmdbSyncDate)
          }
          val _tmpTmdbRating: Float?
          if (_stmt.isNull(_columnIndexOfTmdbRating)) {
            _tmpTmdbRating = null
          } else {
            _tmpTmdbRating = _stmt.getDouble(_columnIndexOfTmdbRating).toFloat()
          }
          val _tmpTmdbVoteCount: Int?
          if (_stmt.isNull(_columnIndexOfTmdbVoteCount)) {
            _tmpTmdbVoteCount = null
          } else {
            _tmpTmdbVoteCount = _stmt.getLong(_columnIndexOfTmdbVoteCount).toInt()
          }
          val _tmpTmdbSyncDate: Long?
          if (_stmt.isNull(_columnIndexOfTmdbSyncDate)) {
            _tmpTmdbSyncDate = null
          } else {
            _tmpTmdbSyncDate = _stmt.getLong(_columnIndexOfTmdbSyncDate)
          }
          val _tmpTraktRating: Float?
          if (_stmt.isNull(_columnIndexOfTraktRating)) {
            _tmpTraktRating = null
          } else {
            _tmpTraktRating = _stmt.getDouble(_columnIndexOfTraktRating).toFloat()
          }
          val _tmpTraktVotes: Int?
          if (_stmt.isNull(_columnIndexOfTraktVotes)) {
            _tmpTraktVotes = null
          } else {
            _tmpTraktVotes = _stmt.getLong(_columnIndexOfTraktVotes).toInt()
          }
          val _tmpTraktSyncDate: Long?
          if (_stmt.isNull(_columnIndexOfTraktSyncDate)) {
            _tmpTraktSyncDate = null
          } else {
            _tmpTraktSyncDate = _stmt.getLong(_columnIndexOfTraktSyncDate)
          }
          val _tmpHasBackdrop: Boolean
          val _tmp_4: Int
          _tmp_4 = _stmt.getLong(_columnIndexOfHasBackdrop).toInt()
          _tmpHasBackdrop = _tmp_4 != 0
          val _tmpBackdropFocalX: Int?
          if (_stmt.isNull(_columnIndexOfBackdropFocalX)) {
            _tmpBackdropFocalX = null
          } else {
            _tmpBackdropFocalX = _stmt.getLong(_columnIndexOfBackdropFocalX).toInt()
          }
          val _tmpBackdropFocalY: Int?
          if (_stmt.isNull(_columnIndexOfBackdropFocalY)) {
            _tmpBackdropFocalY = null
          } else {
            _tmpBackdropFocalY = _stmt.getLong(_columnIndexOfBackdropFocalY).toInt()
          }
          val _tmp_5: ScrapeStatus
          val _tmp_6: String
          _tmp_6 = _stmt.getText(_columnIndexOfScrapeStatus)
          _tmp_5 = __converters.toScrapeStatus(_tmp_6)
          val _tmpActorsJson: String?
          if (_stmt.isNull(_columnIndexOfActorsJson)) {
            _tmpActorsJson = null
          } else {
            _tmpActorsJson = _stmt.getText(_columnIndexOfActorsJson)
          }
          val _tmpDirectorsJson: String?
          if (_stmt.isNull(_columnIndexOfDirectorsJson)) {
            _tmpDirectorsJson = null
          } else {
            _tmpDirectorsJson = _stmt.getText(_columnIndexOfDirectorsJson)
          }
          // The third copy of the MediaEntity construction; it must stay in step with the other
          // two.
          _result = MediaEntity(_tmpLocalPath,_tmpSourceId,_tmpTitle,_tmpYear,_tmpTmdbId,_tmpImdbId,_tmpTvdbId,_tmpMediaType,_tmpSeriesName,_tmpSeasonNumber,_tmpEpisodeNumber,_tmpOverview,_tmpGenres,_tmpPosterPath,_tmpBackdropPath,_tmpLogoPath,_tmpLogoUrl,_tmpStillPath,_tmpDateAdded,_tmpLastScanned,_tmpLastScrapeDate,_tmpSourceType,_tmpRemoteUrl,_tmpParentPath,_tmpFileSize,_tmpIsDocumentary,_tmpVideoIdentity,_tmpAudioIdentity,_tmpHdrIdentity,_tmpRemoteLastModified,_tmpMissingCount,_tmpScopeId,_tmpIsHidden,_tmpImdbRating,_tmpMetacriticScore,_tmpRtTomatometer,_tmpRtAudienceScore,_tmpRuntimeMinutes,_tmpTagline,_tmpProductionCompaniesJson,_tmpProductionCountries,_tmpStatus,_tmpOriginalLanguage,_tmpTrailersJson,_tmpOmdbSyncDate,_tmpTmdbRating,_tmpTmdbVoteCount,_tmpTmdbSyncDate,_tmpTraktRating,_tmpTraktVotes,_tmpTraktSyncDate,_tmpHasBackdrop,_tmpBackdropFocalX,_tmpBackdropFocalY,_tmp_5,_tmpActorsJson,_tmpDirectorsJson)
        } else {
          // A path unknown to the media table returns null.
          _result = null
        }
        _result
      }
  }

  /**
   * Holds the statement helpers that the public methods call with their SQL text and an open
   * connection. They run inside the performSuspending block chosen by the caller, so they own
   * neither the transaction nor the connection, only the statement they prepare.
   */
  public companion object {
    /**
     * Returns an empty list, so this DAO needs no converter supplied from outside; the Converters
     * it uses is created in its own field.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()

    /**
     * Runs the DELETE with userId, key and localSeq bound in placeholder order and returns how
     * many rows it removed.
     */
    private fun ackOutboxQuery(
      sql: String,
      userId: Long,
      key: String,
      localSeq: Long,
      connection: SQLiteConnection,
    ): Int {
      // The statement is prepared outside try, so if prepare throws there is nothing to close.
      val _stmt: SQLiteStatement = connection.prepare(sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, userId)
        _argIndex = 2
        _stmt.bindText(_argIndex, key)
        _argIndex = 3
        _stmt.bindLong(_argIndex, localSeq)
        // One step runs the DELETE to completion; it produces no result rows.
        _stmt.step()
        // Reads the number of rows changed by the last statement on this same connection. Because
        // it runs right after the DELETE inside one block, the count belongs to that DELETE: 0
        // when localSeq did not match, 1 for a single matching row.
        val _result: Int = getTotalChangedRows(connection)
        return _result
      } finally {
        // The finally block closes the statement whether the count is returned or an exception is
        // thrown.
        _stmt.close()
      }
    }

    /**
     * Maps every due outbox row into a ProgressOutboxEntity, keeping the eventAt ASC order from
     * the SQL.
     */
    private fun dueOutboxQuery(
      sql: String,
      userId: Long,
      now: Long,
      limit: Int,
      connection: SQLiteConnection,
    ): List<ProgressOutboxEntity> {
      val _stmt: SQLiteStatement = connection.prepare(sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, userId)
        _argIndex = 2
        _stmt.bindLong(_argIndex, now)
        _argIndex = 3
        // limit is widened to Long and bound into the LIMIT clause.
        _stmt.bindLong(_argIndex, limit.toLong())
        // Sixteen column positions are looked up by name once, before iterating.
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfContentKeyLocal: Int = getColumnIndexOrThrow(_stmt, "contentKeyLocal")
        val _columnIndexOfMediaType: Int = getColumnIndexOrThrow(_stmt, "mediaType")
        val _columnIndexOfTmdbId: Int = getColumnIndexOrThrow(_stmt, "tmdbId")
        val _columnIndexOfSeason: Int = getColumnIndexOrThrow(_stmt, "season")
        val _columnIndexOfEpisode: Int = getColumnIndexOrThrow(_stmt, "episode")
        val _columnIndexOfPositionMs: Int = getColumnIndexOrThrow(_stmt, "positionMs")
        val _columnIndexOfDurationMs: Int = getColumnIndexOrThrow(_stmt, "durationMs")
        val _columnIndexOfCompleted: Int = getColumnIndexOrThrow(_stmt, "completed")
        val _columnIndexOfHidden: Int = getColumnIndexOrThrow(_stmt, "hidden")
        val _columnIndexOfEventAt: Int = getColumnIndexOrThrow(_stmt, "eventAt")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfTriggerReason: Int = getColumnIndexOrThrow(_stmt, "triggerReason")
        val _columnIndexOfLocalSeq: Int = getColumnIndexOrThrow(_stmt, "localSeq")
        val _columnIndexOfAttempts: Int = getColumnIndexOrThrow(_stmt, "attempts")
        val _columnIndexOfNextRetryAt: Int = getColumnIndexOrThrow(_stmt, "nextRetryAt")
        // The result list grows one entry per stepped row; it is empty when nothing is due.
        val _result: MutableList<ProgressOutboxEntity> = mutableListOf()
        // Each step advances one row; the loop stops when step() returns false.
        while (_stmt.step()) {
          val _item: ProgressOutboxEntity
          val _tmpUserId: Long
          _tmpUserId = _stmt.getLong(_columnIndexOfUserId)
          val _tmpContentKeyLocal: String
          _tmpContentKeyLocal = _stmt.getText(_columnIndexOfContentKeyLocal)
          val _tmpMediaType: String
          _tmpMediaType = _stmt.getText(_columnIndexOfMediaType)
          val _tmpTmdbId: Int
          // tmdbId is narrowed to Int; the column has no null branch because ProgressOutboxEntity
          // declares it non-null.
          _tmpTmdbId = _stmt.getLong(_columnIndexOfTmdbId).toInt()
          val _tmpSeason: Int?
          if (_stmt.isNull(_columnIndexOfSeason)) {
            _tmpSeason = null
          } else {
            _tmpSeason = _stmt.getLong(_columnIndexOfSeason).toInt()
          }
          val _tmpEpisode: Int?
          if (_stmt.isNull(_columnIndexOfEpisode)) {
            _tmpEpisode = null
          } else {
            _tmpEpisode = _stmt.getLong(_columnIndexOfEpisode).toInt()
          }
          val _tmpPositionMs: Long
          _tmpPositionMs = _stmt.getLong(_columnIndexOfPositionMs)
          val _tmpDurationMs: Long
          _tmpDurationMs = _stmt.getLong(_columnIndexOfDurationMs)
          val _tmpCompleted: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfCompleted).toInt()
          _tmpCompleted = _tmp != 0
          val _tmpHidden: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfHidden).toInt()
          _tmpHidden = _tmp_1 != 0
          val _tmpEventAt: Long
          _tmpEventAt = _stmt.getLong(_columnIndexOfEventAt)
          val _tmpTitle: String?
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          }
          val _tmpTriggerReason: String
          // triggerReason is read without a null check because the entity declares it non-null.
          _tmpTriggerReason = _stmt.getText(_columnIndexOfTriggerReason)
          val _tmpLocalSeq: Long
          _tmpLocalSeq = _stmt.getLong(_columnIndexOfLocalSeq)
          val _tmpAttempts: Int
          _tmpAttempts = _stmt.getLong(_columnIndexOfAttempts).toInt()
          val _tmpNextRetryAt: Long
          _tmpNextRetryAt = _stmt.getLong(_columnIndexOfNextRetryAt)
          // The entity is built by position, in ProgressOutboxEntity's parameter order; the same
          // order is used by getOutboxQuery.
          _item = ProgressOutboxEntity(_tmpUserId,_tmpContentKeyLocal,_tmpMediaType,_tmpTmdbId,_tmpSeason,_tmpEpisode,_tmpPositionMs,_tmpDurationMs,_tmpCompleted,_tmpHidden,_tmpEventAt,_tmpTitle,_tmpTriggerReason,_tmpLocalSeq,_tmpAttempts,_tmpNextRetryAt)
          _result.add(_item)
        }
        // The return inside try still runs the finally block, so the statement is closed first.
        return _result
      } finally {
        // The statement is closed here whether the list is returned or mapping throws.
        _stmt.close()
      }
    }

    /**
     * The parameters are declared in the order updateRetry passes them, which differs from the
     * placeholder order. The binds below put each value in the right slot.
     */
    private fun updateRetryQuery(
      sql: String,
      nextRetryAt: Long,
      userId: Long,
      attempts: Int,
      key: String,
      connection: SQLiteConnection,
    ) {
      // The statement is prepared before try; a prepare failure leaves nothing open.
      val _stmt: SQLiteStatement = connection.prepare(sql)
      try {
        var _argIndex: Int = 1
        // Placeholder 1 is attempts and 2 is nextRetryAt, the SET clause; 3 is userId and 4 is
        // key, the WHERE clause. Example: attempts 2 and nextRetryAt 60000 for user 1 and key "k"
        // bind as 2, 60000, 1, "k".
        _stmt.bindLong(_argIndex, attempts.toLong())
        _argIndex = 2
        _stmt.bindLong(_argIndex, nextRetryAt)
        _argIndex = 3
        _stmt.bindLong(_argIndex, userId)
        _argIndex = 4
        _stmt.bindText(_argIndex, key)
        // One step runs the UPDATE. The changed-row count is not read, so a key with no row is
        // updated silently with no error.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }

    /**
     * Returns the first outbox row for userId and key, mapped into an entity, or null when there
     * is none.
     */
    private fun getOutboxQuery(
      sql: String,
      userId: Long,
      key: String,
      connection: SQLiteConnection,
    ): ProgressOutboxEntity? {
      val _stmt: SQLiteStatement = connection.prepare(sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, userId)
        _argIndex = 2
        _stmt.bindText(_argIndex, key)
        // Column positions are resolved by name before stepping.
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfContentKeyLocal: Int = getColumnIndexOrThrow(_stmt, "contentKeyLocal")
        val _columnIndexOfMediaType: Int = getColumnIndexOrThrow(_stmt, "mediaType")
        val _columnIndexOfTmdbId: Int = getColumnIndexOrThrow(_stmt, "tmdbId")
        val _columnIndexOfSeason: Int = getColumnIndexOrThrow(_stmt, "season")
        val _columnIndexOfEpisode: Int = getColumnIndexOrThrow(_stmt, "episode")
        val _columnIndexOfPositionMs: Int = getColumnIndexOrThrow(_stmt, "positionMs")
        val _columnIndexOfDurationMs: Int = getColumnIndexOrThrow(_stmt, "durationMs")
        val _columnIndexOfCompleted: Int = getColumnIndexOrThrow(_stmt, "completed")
        val _columnIndexOfHidden: Int = getColumnIndexOrThrow(_stmt, "hidden")
        val _columnIndexOfEventAt: Int = getColumnIndexOrThrow(_stmt, "eventAt")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfTriggerReason: Int = getColumnIndexOrThrow(_stmt, "triggerReason")
        val _columnIndexOfLocalSeq: Int = getColumnIndexOrThrow(_stmt, "localSeq")
        val _columnIndexOfAttempts: Int = getColumnIndexOrThrow(_stmt, "attempts")
        val _columnIndexOfNextRetryAt: Int = getColumnIndexOrThrow(_stmt, "nextRetryAt")
        // Only one step is taken; any further matching rows are left unread.
        val _result: ProgressOutboxEntity?
        if (_stmt.step()) {
          val _tmpUserId: Long
          _tmpUserId = _stmt.getLong(_columnIndexOfUserId)
          val _tmpContentKeyLocal: String
          _tmpContentKeyLocal = _stmt.getText(_columnIndexOfContentKeyLocal)
          val _tmpMediaType: String
          _tmpMediaType = _stmt.getText(_columnIndexOfMediaType)
          val _tmpTmdbId: Int
          _tmpTmdbId = _stmt.getLong(_columnIndexOfTmdbId).toInt()
          val _tmpSeason: Int?
          if (_stmt.isNull(_columnIndexOfSeason)) {
            _tmpSeason = null
          } else {
            _tmpSeason = _stmt.getLong(_columnIndexOfSeason).toInt()
          }
          val _tmpEpisode: Int?
          if (_stmt.isNull(_columnIndexOfEpisode)) {
            _tmpEpisode = null
          } else {
            _tmpEpisode = _stmt.getLong(_columnIndexOfEpisode).toInt()
          }
          val _tmpPositionMs: Long
          _tmpPositionMs = _stmt.getLong(_columnIndexOfPositionMs)
          val _tmpDurationMs: Long
          _tmpDurationMs = _stmt.getLong(_columnIndexOfDurationMs)
          val _tmpCompleted: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfCompleted).toInt()
          _tmpCompleted = _tmp != 0
          val _tmpHidden: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfHidden).toInt()
          _tmpHidden = _tmp_1 != 0
          val _tmpEventAt: Long
          _tmpEventAt = _stmt.getLong(_columnIndexOfEventAt)
          val _tmpTitle: String?
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          }
          val _tmpTriggerReason: String
          _tmpTriggerReason = _stmt.getText(_columnIndexOfTriggerReason)
          val _tmpLocalSeq: Long
          _tmpLocalSeq = _stmt.getLong(_columnIndexOfLocalSeq)
          val _tmpAttempts: Int
          _tmpAttempts = _stmt.getLong(_columnIndexOfAttempts).toInt()
          val _tmpNextRetryAt: Long
          _tmpNextRetryAt = _stmt.getLong(_columnIndexOfNextRetryAt)
          // The constructor order matches the one in dueOutboxQuery.
          _result = ProgressOutboxEntity(_tmpUserId,_tmpContentKeyLocal,_tmpMediaType,_tmpTmdbId,_tmpSeason,_tmpEpisode,_tmpPositionMs,_tmpDurationMs,_tmpCompleted,_tmpHidden,_tmpEventAt,_tmpTitle,_tmpTriggerReason,_tmpLocalSeq,_tmpAttempts,_tmpNextRetryAt)
        } else {
          _result = null
        }
        return _result
      } finally {
        _stmt.close()
      }
    }

    /**
     * Runs the COUNT query and turns its single value into an Int.
     */
    private fun countOutboxQuery(
      sql: String,
      userId: Long,
      key: String,
      connection: SQLiteConnection,
    ): Int {
      val _stmt: SQLiteStatement = connection.prepare(sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, userId)
        _argIndex = 2
        _stmt.bindText(_argIndex, key)
        // The result is assigned once on each branch, so it is always set before the return.
        val _result: Int
        if (_stmt.step()) {
          // COUNT(*) yields a row even when nothing matches, so for an absent key this branch
          // returns 0.
          _result = _stmt.getLong(0).toInt()
        } else {
          // This fallback only applies if stepping yields no row, and it returns the same 0.
          _result = 0
        }
        return _result
      } finally {
        _stmt.close()
      }
    }

    /**
     * Maps the cloud_progress row for userId and contentKey into an entity, or returns null when
     * there is none.
     */
    private fun getCloudQuery(
      sql: String,
      userId: Long,
      key: String,
      connection: SQLiteConnection,
    ): CloudProgressEntity? {
      val _stmt: SQLiteStatement = connection.prepare(sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, userId)
        _argIndex = 2
        _stmt.bindText(_argIndex, key)
        // Nineteen column positions are resolved by name before stepping.
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfContentKey: Int = getColumnIndexOrThrow(_stmt, "contentKey")
        val _columnIndexOfMediaType: Int = getColumnIndexOrThrow(_stmt, "mediaType")
        val _columnIndexOfTmdbId: Int = getColumnIndexOrThrow(_stmt, "tmdbId")
        val _columnIndexOfSeason: Int = getColumnIndexOrThrow(_stmt, "season")
        val _columnIndexOfEpisode: Int = getColumnIndexOrThrow(_stmt, "episode")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfPositionMs: Int = getColumnIndexOrThrow(_stmt, "positionMs")
        val _columnIndexOfDurationMs: Int = getColumnIndexOrThrow(_stmt, "durationMs")
        val _columnIndexOfCompleted: Int = getColumnIndexOrThrow(_stmt, "completed")
        val _columnIndexOfHidden: Int = getColumnIndexOrThrow(_stmt, "hidden")
        val _columnIndexOfEventAt: Int = getColumnIndexOrThrow(_stmt, "eventAt")
        val _columnIndexOfRevision: Int = getColumnIndexOrThrow(_stmt, "revision")
        val _columnIndexOfDeviceType: Int = getColumnIndexOrThrow(_stmt, "deviceType")
        val _columnIndexOfDeviceName: Int = getColumnIndexOrThrow(_stmt, "deviceName")
        val _columnIndexOfAppliedLocally: Int = getColumnIndexOrThrow(_stmt, "appliedLocally")
        val _columnIndexOfAppliedMediaPath: Int = getColumnIndexOrThrow(_stmt, "appliedMediaPath")
        val _columnIndexOfAppliedSourceId: Int = getColumnIndexOrThrow(_stmt, "appliedSourceId")
        val _columnIndexOfAppliedLastPlayed: Int = getColumnIndexOrThrow(_stmt, "appliedLastPlayed")
        // One step decides the result; no row leaves it null.
        val _result: CloudProgressEntity?
        if (_stmt.step()) {
          val _tmpUserId: Long
          _tmpUserId = _stmt.getLong(_columnIndexOfUserId)
          val _tmpContentKey: String
          _tmpContentKey = _stmt.getText(_columnIndexOfContentKey)
          val _tmpMediaType: String
          _tmpMediaType = _stmt.getText(_columnIndexOfMediaType)
          val _tmpTmdbId: Int
          _tmpTmdbId = _stmt.getLong(_columnIndexOfTmdbId).toInt()
          val _tmpSeason: Int?
          if (_stmt.isNull(_columnIndexOfSeason)) {
            _tmpSeason = null
          } else {
            _tmpSeason = _stmt.getLong(_columnIndexOfSeason).toInt()
          }
          val _tmpEpisode: Int?
          if (_stmt.isNull(_columnIndexOfEpisode)) {
            _tmpEpisode = null
          } else {
            _tmpEpisode = _stmt.getLong(_columnIndexOfEpisode).toInt()
          }
          val _tmpTitle: String?
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          }
          val _tmpPositionMs: Long
          _tmpPositionMs = _stmt.getLong(_columnIndexOfPositionMs)
          val _tmpDurationMs: Long
          _tmpDurationMs = _stmt.getLong(_columnIndexOfDurationMs)
          val _tmpCompleted: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfCompleted).toInt()
          _tmpCompleted = _tmp != 0
          val _tmpHidden: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfHidden).toInt()
          _tmpHidden = _tmp_1 != 0
          val _tmpEventAt: Long
          _tmpEventAt = _stmt.getLong(_columnIndexOfEventAt)
          val _tmpRevision: Long
          _tmpRevision = _stmt.getLong(_columnIndexOfRevision)
          val _tmpDeviceType: String?
          if (_stmt.isNull(_columnIndexOfDeviceType)) {
            _tmpDeviceType = null
          } else {
            _tmpDeviceType = _stmt.getText(_columnIndexOfDeviceType)
          }
          val _tmpDeviceName: String?
          if (_stmt.isNull(_columnIndexOfDeviceName)) {
            _tmpDeviceName = null
          } else {
            _tmpDeviceName = _stmt.getText(_columnIndexOfDeviceName)
          }
          val _tmpAppliedLocally: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfAppliedLocally).toInt()
          _tmpAppliedLocally = _tmp_2 != 0
          val _tmpAppliedMediaPath: String?
          if (_stmt.isNull(_columnIndexOfAppliedMediaPath)) {
            _tmpAppliedMediaPath = null
          } else {
            _tmpAppliedMediaPath = _stmt.getText(_columnIndexOfAppliedMediaPath)
          }
          val _tmpAppliedSourceId: String?
          if (_stmt.isNull(_columnIndexOfAppliedSourceId)) {
            _tmpAppliedSourceId = null
          } else {
            _tmpAppliedSourceId = _stmt.getText(_columnIndexOfAppliedSourceId)
          }
          val _tmpAppliedLastPlayed: Long?
          if (_stmt.isNull(_columnIndexOfAppliedLastPlayed)) {
            _tmpAppliedLastPlayed = null
          } else {
            _tmpAppliedLastPlayed = _stmt.getLong(_columnIndexOfAppliedLastPlayed)
          }
          // Positional construction in CloudProgressEntity's parameter order, the same as in
          // pendingCloud and cloudAppliedToQuery.
          _result = CloudProgressEntity(_tmpUserId,_tmpContentKey,_tmpMediaType,_tmpTmdbId,_tmpSeason,_tmpEpisode,_tmpTitle,_tmpPositionMs,_tmpDurationMs,_tmpCompleted,_tmpHidden,_tmpEventAt,_tmpRevision,_tmpDeviceType,_tmpDeviceName,_tmpAppliedLocally,_tmpAppliedMediaPath,_tmpAppliedSourceId,_tmpAppliedLastPlayed)
        } else {
          _result = null
        }
        return _result
      } finally {
        _stmt.close()
      }
    }

    /**
     * Steps the newest-first, single-row query for an applied media path and maps that row, or
     * returns null.
     */
    private fun cloudAppliedToQuery(
      sql: String,
      userId: Long,
      mediaPath: String,
      connection: SQLiteConnection,
    ): CloudProgressEntity? {
      val _stmt: SQLiteStatement = connection.prepare(sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, userId)
        _argIndex = 2
        // mediaPath is bound as text at position 2 and compared with "=" in the SQL, so the stored
        // path must match exactly.
        _stmt.bindText(_argIndex, mediaPath)
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfContentKey: Int = getColumnIndexOrThrow(_stmt, "contentKey")
        val _columnIndexOfMediaType: Int = getColumnIndexOrThrow(_stmt, "mediaType")
        val _columnIndexOfTmdbId: Int = getColumnIndexOrThrow(_stmt, "tmdbId")
        val _columnIndexOfSeason: Int = getColumnIndexOrThrow(_stmt, "season")
        val _columnIndexOfEpisode: Int = getColumnIndexOrThrow(_stmt, "episode")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfPositionMs: Int = getColumnIndexOrThrow(_stmt, "positionMs")
        val _columnIndexOfDurationMs: Int = getColumnIndexOrThrow(_stmt, "durationMs")
        val _columnIndexOfCompleted: Int = getColumnIndexOrThrow(_stmt, "completed")
        val _columnIndexOfHidden: Int = getColumnIndexOrThrow(_stmt, "hidden")
        val _columnIndexOfEventAt: Int = getColumnIndexOrThrow(_stmt, "eventAt")
        val _columnIndexOfRevision: Int = getColumnIndexOrThrow(_stmt, "revision")
        val _columnIndexOfDeviceType: Int = getColumnIndexOrThrow(_stmt, "deviceType")
        val _columnIndexOfDeviceName: Int = getColumnIndexOrThrow(_stmt, "deviceName")
        val _columnIndexOfAppliedLocally: Int = getColumnIndexOrThrow(_stmt, "appliedLocally")
        val _columnIndexOfAppliedMediaPath: Int = getColumnIndexOrThrow(_stmt, "appliedMediaPath")
        val _columnIndexOfAppliedSourceId: Int = getColumnIndexOrThrow(_stmt, "appliedSourceId")
        val _columnIndexOfAppliedLastPlayed: Int = getColumnIndexOrThrow(_stmt, "appliedLastPlayed")
        // Only the first row is read, which matches LIMIT 1 and the eventAt DESC order in the SQL.
        val _result: CloudProgressEntity?
        if (_stmt.step()) {
          val _tmpUserId: Long
          _tmpUserId = _stmt.getLong(_columnIndexOfUserId)
          val _tmpContentKey: String
          _tmpContentKey = _stmt.getText(_columnIndexOfContentKey)
          val _tmpMediaType: String
          _tmpMediaType = _stmt.getText(_columnIndexOfMediaType)
          val _tmpTmdbId: Int
          _tmpTmdbId = _stmt.getLong(_columnIndexOfTmdbId).toInt()
          val _tmpSeason: Int?
          if (_stmt.isNull(_columnIndexOfSeason)) {
            _tmpSeason = null
          } else {
            _tmpSeason = _stmt.getLong(_columnIndexOfSeason).toInt()
          }
          val _tmpEpisode: Int?
          if (_stmt.isNull(_columnIndexOfEpisode)) {
            _tmpEpisode = null
          } else {
            _tmpEpisode = _stmt.getLong(_columnIndexOfEpisode).toInt()
          }
          val _tmpTitle: String?
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          }
          val _tmpPositionMs: Long
          _tmpPositionMs = _stmt.getLong(_columnIndexOfPositionMs)
          val _tmpDurationMs: Long
          _tmpDurationMs = _stmt.getLong(_columnIndexOfDurationMs)
          val _tmpCompleted: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfCompleted).toInt()
          _tmpCompleted = _tmp != 0
          val _tmpHidden: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfHidden).toInt()
          _tmpHidden = _tmp_1 != 0
          val _tmpEventAt: Long
          _tmpEventAt = _stmt.getLong(_columnIndexOfEventAt)
          val _tmpRevision: Long
          _tmpRevision = _stmt.getLong(_columnIndexOfRevision)
          val _tmpDeviceType: String?
          if (_stmt.isNull(_columnIndexOfDeviceType)) {
            _tmpDeviceType = null
          } else {
            _tmpDeviceType = _stmt.getText(_columnIndexOfDeviceType)
          }
          val _tmpDeviceName: String?
          if (_stmt.isNull(_columnIndexOfDeviceName)) {
            _tmpDeviceName = null
          } else {
            _tmpDeviceName = _stmt.getText(_columnIndexOfDeviceName)
          }
          val _tmpAppliedLocally: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfAppliedLocally).toInt()
          // Always true here, because the WHERE clause only admits rows with appliedLocally = 1.
          _tmpAppliedLocally = _tmp_2 != 0
          val _tmpAppliedMediaPath: String?
          if (_stmt.isNull(_columnIndexOfAppliedMediaPath)) {
            _tmpAppliedMediaPath = null
          } else {
            _tmpAppliedMediaPath = _stmt.getText(_columnIndexOfAppliedMediaPath)
          }
          val _tmpAppliedSourceId: String?
          if (_stmt.isNull(_columnIndexOfAppliedSourceId)) {
            _tmpAppliedSourceId = null
          } else {
            _tmpAppliedSourceId = _stmt.getText(_columnIndexOfAppliedSourceId)
          }
          val _tmpAppliedLastPlayed: Long?
          if (_stmt.isNull(_columnIndexOfAppliedLastPlayed)) {
            _tmpAppliedLastPlayed = null
          } else {
            _tmpAppliedLastPlayed = _stmt.getLong(_columnIndexOfAppliedLastPlayed)
          }
          // Built in the same argument order as the other two cloud row readers.
          _result = CloudProgressEntity(_tmpUserId,_tmpContentKey,_tmpMediaType,_tmpTmdbId,_tmpSeason,_tmpEpisode,_tmpTitle,_tmpPositionMs,_tmpDurationMs,_tmpCompleted,_tmpHidden,_tmpEventAt,_tmpRevision,_tmpDeviceType,_tmpDeviceName,_tmpAppliedLocally,_tmpAppliedMediaPath,_tmpAppliedSourceId,_tmpAppliedLastPlayed)
        } else {
          _result = null
        }
        return _result
      } finally {
        // The statement is closed on both the found and the not-found path, and when an exception
        // is thrown.
        _stmt.close()
      }
    }
  }
}
