/*
 * Stores and reads playback progress rows in the playback_history table through a RoomDatabase,
 * implementing HistoryDao. Three entity adapters are built once in init: an INSERT OR REPLACE, a
 * DELETE and an UPDATE. Each binds a PlaybackHistory's sixteen fields in a fixed column order, and
 * the insert, insertAll, delete and update methods hand them a writable connection inside a
 * transaction. Every other method prepares its own SQL, binds arguments by 1-based index, steps
 * the statement and closes it in a finally block, mapping result rows back into PlaybackHistory by
 * column name. Several reads hide rows of five listed source types unless a visible matching media
 * row exists, and the two Flow methods observe both tables so a change to either re-runs the
 * query.
 */
package com.garretec.tv.data.database.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.garretec.tv.data.database.entity.PlaybackHistory
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

/**
 * Each instance works against the single RoomDatabase passed in. The adapters below are created
 * once per instance and reused for every call instead of being rebuilt per write.
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION")
public class HistoryDao_Impl(
  __db: RoomDatabase,
) : HistoryDao {
  /**
   * The one database every method goes through. performSuspending and createFlow obtain
   * connections from it, so reads, writes and Flow invalidation share its connection handling and
   * table observation.
   */
  private val __db: RoomDatabase

  /**
   * Holds the upsert statement; both insert and insertAll reuse it, so a change to its column list
   * affects single and batch writes alike.
   */
  private val __insertAdapterOfPlaybackHistory: EntityInsertAdapter<PlaybackHistory>

  /**
   * Deletes the row located by the entity's mediaPath and sourceId; every other field of the
   * entity passed in is ignored.
   */
  private val __deleteAdapterOfPlaybackHistory: EntityDeleteOrUpdateAdapter<PlaybackHistory>

  /**
   * Rewrites every column of the row whose mediaPath and sourceId match the entity. When no row
   * matches, the statement changes nothing and raises no error.
   */
  private val __updateAdapterOfPlaybackHistory: EntityDeleteOrUpdateAdapter<PlaybackHistory>
  /**
   * The constructor parameter and the property share the name __db, so the explicit this.
   * qualifier is what makes the assignment target the property rather than the parameter.
   */
  init {
    this.__db = __db
    this.__insertAdapterOfPlaybackHistory = object : EntityInsertAdapter<PlaybackHistory>() {
      // OR REPLACE means a new row that collides with an existing key or unique value first
      // removes that row, then inserts the new values. Calling insert again for the same item
      // therefore overwrites its stored position instead of failing.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `playback_history` (`mediaPath`,`sourceId`,`positionTicks`,`durationTicks`,`lastPlayedDate`,`sourceType`,`mediaTitle`,`thumbnailUrl`,`backdropUrl`,`episodeStillUrl`,`seriesName`,`seasonNumber`,`episodeNumber`,`tmdbId`,`mediaType`,`episodeName`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Placeholders are 1-based and follow the column list in createQuery, so index 3 is
      // positionTicks and index 16 is episodeName. Adding or reordering a column means changing
      // the list and these bind calls together, or values land in the wrong columns.
      protected override fun bind(statement: SQLiteStatement, entity: PlaybackHistory) {
        statement.bindText(1, entity.mediaPath)
        statement.bindText(2, entity.sourceId)
        statement.bindLong(3, entity.positionTicks)
        // Each nullable field is copied into a local before the check so the smart cast to a
        // non-null value holds; an absent value is written as SQL NULL instead of a default.
        val _tmpDurationTicks: Long? = entity.durationTicks
        if (_tmpDurationTicks == null) {
          statement.bindNull(4)
        } else {
          statement.bindLong(4, _tmpDurationTicks)
        }
        // lastPlayedDate is the column the lookup and continue-watching queries sort on,
        // descending, so it decides which row those reads return first.
        statement.bindLong(5, entity.lastPlayedDate)
        statement.bindText(6, entity.sourceType)
        val _tmpMediaTitle: String? = entity.mediaTitle
        if (_tmpMediaTitle == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpMediaTitle)
        }
        val _tmpThumbnailUrl: String? = entity.thumbnailUrl
        if (_tmpThumbnailUrl == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmpThumbnailUrl)
        }
        val _tmpBackdropUrl: String? = entity.backdropUrl
        if (_tmpBackdropUrl == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmpBackdropUrl)
        }
        val _tmpEpisodeStillUrl: String? = entity.episodeStillUrl
        if (_tmpEpisodeStillUrl == null) {
          statement.bindNull(10)
        } else {
          statement.bindText(10, _tmpEpisodeStillUrl)
        }
        val _tmpSeriesName: String? = entity.seriesName
        if (_tmpSeriesName == null) {
          statement.bindNull(11)
        } else {
          statement.bindText(11, _tmpSeriesName)
        }
        // The statement has no Int binder, so Int fields widen to Long here. Reads narrow them
        // back with toInt, which is lossless for values that started as Int.
        val _tmpSeasonNumber: Int? = entity.seasonNumber
        if (_tmpSeasonNumber == null) {
          statement.bindNull(12)
        } else {
          statement.bindLong(12, _tmpSeasonNumber.toLong())
        }
        val _tmpEpisodeNumber: Int? = entity.episodeNumber
        if (_tmpEpisodeNumber == null) {
          statement.bindNull(13)
        } else {
          statement.bindLong(13, _tmpEpisodeNumber.toLong())
        }
        val _tmpTmdbId: Int? = entity.tmdbId
        if (_tmpTmdbId == null) {
          statement.bindNull(14)
        } else {
          statement.bindLong(14, _tmpTmdbId.toLong())
        }
        val _tmpMediaType: String? = entity.mediaType
        if (_tmpMediaType == null) {
          statement.bindNull(15)
        } else {
          statement.bindText(15, _tmpMediaType)
        }
        val _tmpEpisodeName: String? = entity.episodeName
        if (_tmpEpisodeName == null) {
          statement.bindNull(16)
        } else {
          statement.bindText(16, _tmpEpisodeName)
        }
      }
    }
    // Only two placeholders appear in this statement, so bind writes just the identifying pair.
    this.__deleteAdapterOfPlaybackHistory = object : EntityDeleteOrUpdateAdapter<PlaybackHistory>() {
      protected override fun createQuery(): String = "DELETE FROM `playback_history` WHERE `mediaPath` = ? AND `sourceId` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: PlaybackHistory) {
        statement.bindText(1, entity.mediaPath)
        statement.bindText(2, entity.sourceId)
      }
    }
    this.__updateAdapterOfPlaybackHistory = object : EntityDeleteOrUpdateAdapter<PlaybackHistory>() {
      // OR ABORT makes a constraint failure undo this statement and throw, unlike the insert
      // adapter's REPLACE, which removes the conflicting row and carries on.
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `playback_history` SET `mediaPath` = ?,`sourceId` = ?,`positionTicks` = ?,`durationTicks` = ?,`lastPlayedDate` = ?,`sourceType` = ?,`mediaTitle` = ?,`thumbnailUrl` = ?,`backdropUrl` = ?,`episodeStillUrl` = ?,`seriesName` = ?,`seasonNumber` = ?,`episodeNumber` = ?,`tmdbId` = ?,`mediaType` = ?,`episodeName` = ? WHERE `mediaPath` = ? AND `sourceId` = ?"

      // The first sixteen binds mirror the insert adapter's order for the SET clause; the last two
      // feed the WHERE clause.
      protected override fun bind(statement: SQLiteStatement, entity: PlaybackHistory) {
        statement.bindText(1, entity.mediaPath)
        statement.bindText(2, entity.sourceId)
        statement.bindLong(3, entity.positionTicks)
        val _tmpDurationTicks: Long? = entity.durationTicks
        if (_tmpDurationTicks == null) {
          statement.bindNull(4)
        } else {
          statement.bindLong(4, _tmpDurationTicks)
        }
        statement.bindLong(5, entity.lastPlayedDate)
        statement.bindText(6, entity.sourceType)
        val _tmpMediaTitle: String? = entity.mediaTitle
        if (_tmpMediaTitle == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpMediaTitle)
        }
        val _tmpThumbnailUrl: String? = entity.thumbnailUrl
        if (_tmpThumbnailUrl == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmpThumbnailUrl)
        }
        val _tmpBackdropUrl: String? = entity.backdropUrl
        if (_tmpBackdropUrl == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmpBackdropUrl)
        }
        val _tmpEpisodeStillUrl: String? = entity.episodeStillUrl
        if (_tmpEpisodeStillUrl == null) {
          statement.bindNull(10)
        } else {
          statement.bindText(10, _tmpEpisodeStillUrl)
        }
        val _tmpSeriesName: String? = entity.seriesName
        if (_tmpSeriesName == null) {
          statement.bindNull(11)
        } else {
          statement.bindText(11, _tmpSeriesName)
        }
        val _tmpSeasonNumber: Int? = entity.seasonNumber
        if (_tmpSeasonNumber == null) {
          statement.bindNull(12)
        } else {
          statement.bindLong(12, _tmpSeasonNumber.toLong())
        }
        val _tmpEpisodeNumber: Int? = entity.episodeNumber
        if (_tmpEpisodeNumber == null) {
          statement.bindNull(13)
        } else {
          statement.bindLong(13, _tmpEpisodeNumber.toLong())
        }
        val _tmpTmdbId: Int? = entity.tmdbId
        if (_tmpTmdbId == null) {
          statement.bindNull(14)
        } else {
          statement.bindLong(14, _tmpTmdbId.toLong())
        }
        val _tmpMediaType: String? = entity.mediaType
        if (_tmpMediaType == null) {
          statement.bindNull(15)
        } else {
          statement.bindText(15, _tmpMediaType)
        }
        val _tmpEpisodeName: String? = entity.episodeName
        if (_tmpEpisodeName == null) {
          statement.bindNull(16)
        } else {
          statement.bindText(16, _tmpEpisodeName)
        }
        // The WHERE pair reuses the entity's own mediaPath and sourceId, which are also written
        // into the SET clause at indexes 1 and 2. An update can therefore never move a row to a
        // different key; changing either value takes a delete followed by an insert.
        statement.bindText(17, entity.mediaPath)
        statement.bindText(18, entity.sourceId)
      }
    }
  }

  /**
   * performSuspending(__db, false, true) runs the block on a writable connection inside a
   * transaction. Every write in this class uses the same flags, while reads pass true, false for a
   * read-only connection without a transaction.
   */
  public override suspend fun insert(history: PlaybackHistory): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfPlaybackHistory.insert(_connection, history)
  }

  /**
   * The whole list is written in one transaction, so if any row's statement throws, none of the
   * list is kept. An empty list writes nothing.
   */
  public override suspend fun insertAll(history: List<PlaybackHistory>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfPlaybackHistory.insert(_connection, history)
  }

  /**
   * handle reports how many rows matched, but that count is dropped here and the method returns
   * Unit, so deleting a row that does not exist is silent.
   */
  public override suspend fun delete(history: PlaybackHistory): Unit = performSuspending(__db, false, true) { _connection ->
    __deleteAdapterOfPlaybackHistory.handle(_connection, history)
  }

  /**
   * Because the count is dropped, the caller cannot tell whether a row existed. insert is the
   * method that creates a row when none matches.
   */
  public override suspend fun update(history: PlaybackHistory): Unit = performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfPlaybackHistory.handle(_connection, history)
  }

  /**
   * Removes every row of playback_history, regardless of source type or media visibility, and
   * returns no count.
   */
  public override suspend fun deleteAll() {
    val _sql: String = "DELETE FROM playback_history"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // A DELETE yields no result rows, so one step executes it to completion.
        _stmt.step()
      } finally {
        // Closing in finally releases the prepared statement even when step throws. Every query
        // below keeps this same try/finally shape.
        _stmt.close()
      }
    }
  }

  /**
   * A media path can have rows under several sourceIds, and this query keeps only the most
   * recently played one. Example: rows (p, A, lastPlayedDate 100) and (p, B, lastPlayedDate 200)
   * return the B row; a path with no rows returns null.
   */
  public override suspend fun getByMediaPath(mediaPath: String): PlaybackHistory? {
    val _sql: String = "SELECT * FROM playback_history WHERE mediaPath = ? ORDER BY lastPlayedDate DESC LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, mediaPath)
        // Column positions are looked up by name once, before stepping, since SELECT * fixes no
        // order this code can rely on. getColumnIndexOrThrow throws if a named column is absent
        // from the result.
        val _columnIndexOfMediaPath: Int = getColumnIndexOrThrow(_stmt, "mediaPath")
        val _columnIndexOfSourceId: Int = getColumnIndexOrThrow(_stmt, "sourceId")
        val _columnIndexOfPositionTicks: Int = getColumnIndexOrThrow(_stmt, "positionTicks")
        val _columnIndexOfDurationTicks: Int = getColumnIndexOrThrow(_stmt, "durationTicks")
        val _columnIndexOfLastPlayedDate: Int = getColumnIndexOrThrow(_stmt, "lastPlayedDate")
        val _columnIndexOfSourceType: Int = getColumnIndexOrThrow(_stmt, "sourceType")
        val _columnIndexOfMediaTitle: Int = getColumnIndexOrThrow(_stmt, "mediaTitle")
        val _columnIndexOfThumbnailUrl: Int = getColumnIndexOrThrow(_stmt, "thumbnailUrl")
        val _columnIndexOfBackdropUrl: Int = getColumnIndexOrThrow(_stmt, "backdropUrl")
        val _columnIndexOfEpisodeStillUrl: Int = getColumnIndexOrThrow(_stmt, "episodeStillUrl")
        val _columnIndexOfSeriesName: Int = getColumnIndexOrThrow(_stmt, "seriesName")
        val _columnIndexOfSeasonNumber: Int = getColumnIndexOrThrow(_stmt, "seasonNumber")
        val _columnIndexOfEpisodeNumber: Int = getColumnIndexOrThrow(_stmt, "episodeNumber")
        val _columnIndexOfTmdbId: Int = getColumnIndexOrThrow(_stmt, "tmdbId")
        val _columnIndexOfMediaType: Int = getColumnIndexOrThrow(_stmt, "mediaType")
        val _columnIndexOfEpisodeName: Int = getColumnIndexOrThrow(_stmt, "episodeName")
        val _result: PlaybackHistory?
        if (_stmt.step()) {
          val _tmpMediaPath: String
          // mediaPath, sourceId, positionTicks, lastPlayedDate and sourceType are read without a
          // null check because the entity types them as non-null.
          _tmpMediaPath = _stmt.getText(_columnIndexOfMediaPath)
          val _tmpSourceId: String
          _tmpSourceId = _stmt.getText(_columnIndexOfSourceId)
          val _tmpPositionTicks: Long
          _tmpPositionTicks = _stmt.getLong(_columnIndexOfPositionTicks)
          val _tmpDurationTicks: Long?
          if (_stmt.isNull(_columnIndexOfDurationTicks)) {
            _tmpDurationTicks = null
          } else {
            _tmpDurationTicks = _stmt.getLong(_columnIndexOfDurationTicks)
          }
          val _tmpLastPlayedDate: Long
          _tmpLastPlayedDate = _stmt.getLong(_columnIndexOfLastPlayedDate)
          val _tmpSourceType: String
          _tmpSourceType = _stmt.getText(_columnIndexOfSourceType)
          val _tmpMediaTitle: String?
          if (_stmt.isNull(_columnIndexOfMediaTitle)) {
            _tmpMediaTitle = null
          } else {
            _tmpMediaTitle = _stmt.getText(_columnIndexOfMediaTitle)
          }
          val _tmpThumbnailUrl: String?
          if (_stmt.isNull(_columnIndexOfThumbnailUrl)) {
            _tmpThumbnailUrl = null
          } else {
            _tmpThumbnailUrl = _stmt.getText(_columnIndexOfThumbnailUrl)
          }
          val _tmpBackdropUrl: String?
          if (_stmt.isNull(_columnIndexOfBackdropUrl)) {
            _tmpBackdropUrl = null
          } else {
            _tmpBackdropUrl = _stmt.getText(_columnIndexOfBackdropUrl)
          }
          val _tmpEpisodeStillUrl: String?
          if (_stmt.isNull(_columnIndexOfEpisodeStillUrl)) {
            _tmpEpisodeStillUrl = null
          } else {
            _tmpEpisodeStillUrl = _stmt.getText(_columnIndexOfEpisodeStillUrl)
          }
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
            // Stored as a 64-bit integer and narrowed to Int for the entity, the reverse of the
            // widening in the insert adapter.
            _tmpSeasonNumber = _stmt.getLong(_columnIndexOfSeasonNumber).toInt()
          }
          val _tmpEpisodeNumber: Int?
          if (_stmt.isNull(_columnIndexOfEpisodeNumber)) {
            _tmpEpisodeNumber = null
          } else {
            _tmpEpisodeNumber = _stmt.getLong(_columnIndexOfEpisodeNumber).toInt()
          }
          val _tmpTmdbId: Int?
          if (_stmt.isNull(_columnIndexOfTmdbId)) {
            _tmpTmdbId = null
          } else {
            _tmpTmdbId = _stmt.getLong(_columnIndexOfTmdbId).toInt()
          }
          val _tmpMediaType: String?
          if (_stmt.isNull(_columnIndexOfMediaType)) {
            _tmpMediaType = null
          } else {
            _tmpMediaType = _stmt.getText(_columnIndexOfMediaType)
          }
          val _tmpEpisodeName: String?
          if (_stmt.isNull(_columnIndexOfEpisodeName)) {
            _tmpEpisodeName = null
          } else {
            _tmpEpisodeName = _stmt.getText(_columnIndexOfEpisodeName)
          }
          // Arguments are positional and must match the PlaybackHistory constructor order, which
          // is the same order as the insert adapter's column list.
          _result = PlaybackHistory(_tmpMediaPath,_tmpSourceId,_tmpPositionTicks,_tmpDurationTicks,_tmpLastPlayedDate,_tmpSourceType,_tmpMediaTitle,_tmpThumbnailUrl,_tmpBackdropUrl,_tmpEpisodeStillUrl,_tmpSeriesName,_tmpSeasonNumber,_tmpEpisodeNumber,_tmpTmdbId,_tmpMediaType,_tmpEpisodeName)
        } else {
          // step returned false, meaning no row satisfies the query, so the result is null rather
          // than an exception.
          _result = null
        }
        // The labeled return hands _result out of the block, and the finally still closes the
        // statement after the value has been built.
        return@performSuspending _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Looks up one exact mediaPath and sourceId pair, the same pair delete and update use as a row's
   * identity. There is no ORDER BY, and only the first row stepped is read.
   */
  public override suspend fun getByMediaPathAndSource(mediaPath: String, sourceId: String): PlaybackHistory? {
    val _sql: String = "SELECT * FROM playback_history WHERE mediaPath = ? AND sourceId = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, mediaPath)
        // Arguments bind in the order their placeholders appear: mediaPath goes to index 1 and
        // sourceId to index 2.
        _argIndex = 2
        _stmt.bindText(_argIndex, sourceId)
        val _columnIndexOfMediaPath: Int = getColumnIndexOrThrow(_stmt, "mediaPath")
        val _columnIndexOfSourceId: Int = getColumnIndexOrThrow(_stmt, "sourceId")
        val _columnIndexOfPositionTicks: Int = getColumnIndexOrThrow(_stmt, "positionTicks")
        val _columnIndexOfDurationTicks: Int = getColumnIndexOrThrow(_stmt, "durationTicks")
        val _columnIndexOfLastPlayedDate: Int = getColumnIndexOrThrow(_stmt, "lastPlayedDate")
        val _columnIndexOfSourceType: Int = getColumnIndexOrThrow(_stmt, "sourceType")
        val _columnIndexOfMediaTitle: Int = getColumnIndexOrThrow(_stmt, "mediaTitle")
        val _columnIndexOfThumbnailUrl: Int = getColumnIndexOrThrow(_stmt, "thumbnailUrl")
        val _columnIndexOfBackdropUrl: Int = getColumnIndexOrThrow(_stmt, "backdropUrl")
        val _columnIndexOfEpisodeStillUrl: Int = getColumnIndexOrThrow(_stmt, "episodeStillUrl")
        val _columnIndexOfSeriesName: Int = getColumnIndexOrThrow(_stmt, "seriesName")
        val _columnIndexOfSeasonNumber: Int = getColumnIndexOrThrow(_stmt, "seasonNumber")
        val _columnIndexOfEpisodeNumber: Int = getColumnIndexOrThrow(_stmt, "episodeNumber")
        val _columnIndexOfTmdbId: Int = getColumnIndexOrThrow(_stmt, "tmdbId")
        val _columnIndexOfMediaType: Int = getColumnIndexOrThrow(_stmt, "mediaType")
        val _columnIndexOfEpisodeName: Int = getColumnIndexOrThrow(_stmt, "episodeName")
        val _result: PlaybackHistory?
        if (_stmt.step()) {
          val _tmpMediaPath: String
          _tmpMediaPath = _stmt.getText(_columnIndexOfMediaPath)
          val _tmpSourceId: String
          _tmpSourceId = _stmt.getText(_columnIndexOfSourceId)
          val _tmpPositionTicks: Long
          _tmpPositionTicks = _stmt.getLong(_columnIndexOfPositionTicks)
          val _tmpDurationTicks: Long?
          if (_stmt.isNull(_columnIndexOfDurationTicks)) {
            _tmpDurationTicks = null
          } else {
            _tmpDurationTicks = _stmt.getLong(_columnIndexOfDurationTicks)
          }
          val _tmpLastPlayedDate: Long
          _tmpLastPlayedDate = _stmt.getLong(_columnIndexOfLastPlayedDate)
          val _tmpSourceType: String
          _tmpSourceType = _stmt.getText(_columnIndexOfSourceType)
          val _tmpMediaTitle: String?
          if (_stmt.isNull(_columnIndexOfMediaTitle)) {
            _tmpMediaTitle = null
          } else {
            _tmpMediaTitle = _stmt.getText(_columnIndexOfMediaTitle)
          }
          val _tmpThumbnailUrl: String?
          if (_stmt.isNull(_columnIndexOfThumbnailUrl)) {
            _tmpThumbnailUrl = null
          } else {
            _tmpThumbnailUrl = _stmt.getText(_columnIndexOfThumbnailUrl)
          }
          val _tmpBackdropUrl: String?
          if (_stmt.isNull(_columnIndexOfBackdropUrl)) {
            _tmpBackdropUrl = null
          } else {
            _tmpBackdropUrl = _stmt.getText(_columnIndexOfBackdropUrl)
          }
          val _tmpEpisodeStillUrl: String?
          if (_stmt.isNull(_columnIndexOfEpisodeStillUrl)) {
            _tmpEpisodeStillUrl = null
          } else {
            _tmpEpisodeStillUrl = _stmt.getText(_columnIndexOfEpisodeStillUrl)
          }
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
          val _tmpTmdbId: Int?
          if (_stmt.isNull(_columnIndexOfTmdbId)) {
            _tmpTmdbId = null
          } else {
            _tmpTmdbId = _stmt.getLong(_columnIndexOfTmdbId).toInt()
          }
          val _tmpMediaType: String?
          if (_stmt.isNull(_columnIndexOfMediaType)) {
            _tmpMediaType = null
          } else {
            _tmpMediaType = _stmt.getText(_columnIndexOfMediaType)
          }
          val _tmpEpisodeName: String?
          if (_stmt.isNull(_columnIndexOfEpisodeName)) {
            _tmpEpisodeName = null
          } else {
            _tmpEpisodeName = _stmt.getText(_columnIndexOfEpisodeName)
          }
          _result = PlaybackHistory(_tmpMediaPath,_tmpSourceId,_tmpPositionTicks,_tmpDurationTicks,_tmpLastPlayedDate,_tmpSourceType,_tmpMediaTitle,_tmpThumbnailUrl,_tmpBackdropUrl,_tmpEpisodeStillUrl,_tmpSeriesName,_tmpSeasonNumber,_tmpEpisodeNumber,_tmpTmdbId,_tmpMediaType,_tmpEpisodeName)
        } else {
          _result = null
        }
        // Returns null when the pair has no row, so a caller can treat null as "never played from
        // this source".
        return@performSuspending _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Deletes the path under every sourceId at once, unlike deleteByMediaPathAndSource, and returns
   * nothing.
   */
  public override suspend fun deleteByMediaPath(mediaPath: String) {
    val _sql: String = "DELETE FROM playback_history WHERE mediaPath = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, mediaPath)
        // step executes the DELETE; the number of rows removed is not read here, unlike the
        // Int-returning deletes below.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Removes at most the row for this pair, with the same WHERE clause the delete adapter uses, but
   * takes the key values directly so no entity is needed.
   */
  public override suspend fun deleteByMediaPathAndSource(mediaPath: String, sourceId: String) {
    val _sql: String = "DELETE FROM playback_history WHERE mediaPath = ? AND sourceId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, mediaPath)
        _argIndex = 2
        _stmt.bindText(_argIndex, sourceId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Builds one IN list with a placeholder per path, so the SQL text depends on the list size and
   * is prepared on every call. Example: three paths give IN (?,?,?) bound to indexes 1, 2 and 3.
   * An empty list gives IN (), which SQLite accepts and which matches no row, so the result is 0.
   */
  public override suspend fun deleteByMediaPaths(mediaPaths: List<String>): Int {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("DELETE FROM playback_history WHERE mediaPath IN (")
    val _inputSize: Int = mediaPaths.size
    // appendPlaceholders writes n comma-separated question marks, and nothing for n = 0. The
    // number of paths counts toward SQLite's limit on bound parameters in one statement.
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        for (_item: String in mediaPaths) {
          _stmt.bindText(_argIndex, _item)
          _argIndex++
        }
        // One step runs the whole DELETE. It returns false because a DELETE yields no rows, and
        // that value is ignored.
        _stmt.step()
        // The returned Int is read from the same connection right after step, so it is the count
        // of rows this DELETE removed. Example: two of the three paths present gives 2.
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Removes every history row of one source, whatever its path, and reports how many were removed.
   * Example: a source with 4 rows returns 4, and an unknown sourceId returns 0.
   */
  public override suspend fun deleteByMediaSourceId(sourceId: String): Int {
    val _sql: String = "DELETE FROM playback_history WHERE sourceId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, sourceId)
        _stmt.step()
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * The inverse of deleteByMediaPaths: every row whose path is not in validPaths is removed,
   * across all sources. Example: rows for a, b and c with validPaths [a] delete b and c and return
   * 2. With an empty list the clause becomes NOT IN (), which is true for every row, so the whole
   * table is cleared.
   */
  public override suspend fun deleteOrphanRecords(validPaths: List<String>): Int {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("DELETE FROM playback_history WHERE mediaPath NOT IN (")
    val _inputSize: Int = validPaths.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        for (_item: String in validPaths) {
          _stmt.bindText(_argIndex, _item)
          _argIndex++
        }
        // step has to run before getTotalChangedRows; reading the count first would report the
        // changes of whatever statement ran before on this connection.
        _stmt.step()
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns every row that passes the visibility filter, in whatever order SQLite yields them,
   * since the query has no ORDER BY.
   */
  public override suspend fun getAll(): List<PlaybackHistory> {
    // The filter keeps a row when its sourceType is outside the five listed values. A row whose
    // sourceType is listed survives only if media holds a row with the same localPath and sourceId
    // and isHidden = 0. Example: a listed-type row with no media match, or whose only match has
    // isHidden = 1, is left out.
    val _sql: String = """
        |SELECT * FROM playback_history WHERE 
        |            (sourceType NOT IN ('SMB','WEBDAV','BAIDUPAN','GUANGYAPAN','PAN123')
        |             OR EXISTS (SELECT 1 FROM media m WHERE m.localPath = playback_history.mediaPath AND m.sourceId = playback_history.sourceId AND m.isHidden = 0))
        |        
        """.trimMargin()
    // The read runs on a read-only connection with no transaction. An empty table, or one where
    // every row is filtered out, yields an empty list rather than null.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfMediaPath: Int = getColumnIndexOrThrow(_stmt, "mediaPath")
        val _columnIndexOfSourceId: Int = getColumnIndexOrThrow(_stmt, "sourceId")
        val _columnIndexOfPositionTicks: Int = getColumnIndexOrThrow(_stmt, "positionTicks")
        val _columnIndexOfDurationTicks: Int = getColumnIndexOrThrow(_stmt, "durationTicks")
        val _columnIndexOfLastPlayedDate: Int = getColumnIndexOrThrow(_stmt, "lastPlayedDate")
        val _columnIndexOfSourceType: Int = getColumnIndexOrThrow(_stmt, "sourceType")
        val _columnIndexOfMediaTitle: Int = getColumnIndexOrThrow(_stmt, "mediaTitle")
        val _columnIndexOfThumbnailUrl: Int = getColumnIndexOrThrow(_stmt, "thumbnailUrl")
        val _columnIndexOfBackdropUrl: Int = getColumnIndexOrThrow(_stmt, "backdropUrl")
        val _columnIndexOfEpisodeStillUrl: Int = getColumnIndexOrThrow(_stmt, "episodeStillUrl")
        val _columnIndexOfSeriesName: Int = getColumnIndexOrThrow(_stmt, "seriesName")
        val _columnIndexOfSeasonNumber: Int = getColumnIndexOrThrow(_stmt, "seasonNumber")
        val _columnIndexOfEpisodeNumber: Int = getColumnIndexOrThrow(_stmt, "episodeNumber")
        val _columnIndexOfTmdbId: Int = getColumnIndexOrThrow(_stmt, "tmdbId")
        val _columnIndexOfMediaType: Int = getColumnIndexOrThrow(_stmt, "mediaType")
        val _columnIndexOfEpisodeName: Int = getColumnIndexOrThrow(_stmt, "episodeName")
        val _result: MutableList<PlaybackHistory> = mutableListOf()
        // Each step advances to the next row, and the loop ends when it returns false. The list
        // then holds one entity per row, in step order.
        while (_stmt.step()) {
          val _item: PlaybackHistory
          val _tmpMediaPath: String
          _tmpMediaPath = _stmt.getText(_columnIndexOfMediaPath)
          val _tmpSourceId: String
          _tmpSourceId = _stmt.getText(_columnIndexOfSourceId)
          val _tmpPositionTicks: Long
          _tmpPositionTicks = _stmt.getLong(_columnIndexOfPositionTicks)
          val _tmpDurationTicks: Long?
          if (_stmt.isNull(_columnIndexOfDurationTicks)) {
            _tmpDurationTicks = null
          } else {
            _tmpDurationTicks = _stmt.getLong(_columnIndexOfDurationTicks)
          }
          val _tmpLastPlayedDate: Long
          _tmpLastPlayedDate = _stmt.getLong(_columnIndexOfLastPlayedDate)
          val _tmpSourceType: String
          _tmpSourceType = _stmt.getText(_columnIndexOfSourceType)
          val _tmpMediaTitle: String?
          if (_stmt.isNull(_columnIndexOfMediaTitle)) {
            _tmpMediaTitle = null
          } else {
            _tmpMediaTitle = _stmt.getText(_columnIndexOfMediaTitle)
          }
          val _tmpThumbnailUrl: String?
          if (_stmt.isNull(_columnIndexOfThumbnailUrl)) {
            _tmpThumbnailUrl = null
          } else {
            _tmpThumbnailUrl = _stmt.getText(_columnIndexOfThumbnailUrl)
          }
          val _tmpBackdropUrl: String?
          if (_stmt.isNull(_columnIndexOfBackdropUrl)) {
            _tmpBackdropUrl = null
          } else {
            _tmpBackdropUrl = _stmt.getText(_columnIndexOfBackdropUrl)
          }
          val _tmpEpisodeStillUrl: String?
          if (_stmt.isNull(_columnIndexOfEpisodeStillUrl)) {
            _tmpEpisodeStillUrl = null
          } else {
            _tmpEpisodeStillUrl = _stmt.getText(_columnIndexOfEpisodeStillUrl)
          }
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
          val _tmpTmdbId: Int?
          if (_stmt.isNull(_columnIndexOfTmdbId)) {
            _tmpTmdbId = null
          } else {
            _tmpTmdbId = _stmt.getLong(_columnIndexOfTmdbId).toInt()
          }
          val _tmpMediaType: String?
          if (_stmt.isNull(_columnIndexOfMediaType)) {
            _tmpMediaType = null
          } else {
            _tmpMediaType = _stmt.getText(_columnIndexOfMediaType)
          }
          val _tmpEpisodeName: String?
          if (_stmt.isNull(_columnIndexOfEpisodeName)) {
            _tmpEpisodeName = null
          } else {
            _tmpEpisodeName = _stmt.getText(_columnIndexOfEpisodeName)
          }
          _item = PlaybackHistory(_tmpMediaPath,_tmpSourceId,_tmpPositionTicks,_tmpDurationTicks,_tmpLastPlayedDate,_tmpSourceType,_tmpMediaTitle,_tmpThumbnailUrl,_tmpBackdropUrl,_tmpEpisodeStillUrl,_tmpSeriesName,_tmpSeasonNumber,_tmpEpisodeNumber,_tmpTmdbId,_tmpMediaType,_tmpEpisodeName)
          _result.add(_item)
        }
        // Each call builds and returns a fresh list, so callers never share one between calls.
        return@performSuspending _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Not a suspend function: it only builds the Flow. The query runs when the Flow is collected,
   * and again after each change to the observed tables.
   */
  public override fun getAllFlow(): Flow<List<PlaybackHistory>> {
    // Same SQL as getAll. trimMargin removes everything up to and including each leading |, so the
    // text sent to SQLite carries only the statement.
    val _sql: String = """
        |SELECT * FROM playback_history WHERE 
        |            (sourceType NOT IN ('SMB','WEBDAV','BAIDUPAN','GUANGYAPAN','PAN123')
        |             OR EXISTS (SELECT 1 FROM media m WHERE m.localPath = playback_history.mediaPath AND m.sourceId = playback_history.sourceId AND m.isHidden = 0))
        |        
        """.trimMargin()
    // Both tables are observed because the EXISTS subquery reads media. Hiding a media row, or
    // adding one, changes which history rows pass the filter, and without media in this array the
    // Flow would not re-emit for such a change. The false argument runs each re-query outside a
    // transaction.
    return createFlow(__db, false, arrayOf("playback_history", "media")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfMediaPath: Int = getColumnIndexOrThrow(_stmt, "mediaPath")
        val _columnIndexOfSourceId: Int = getColumnIndexOrThrow(_stmt, "sourceId")
        val _columnIndexOfPositionTicks: Int = getColumnIndexOrThrow(_stmt, "positionTicks")
        val _columnIndexOfDurationTicks: Int = getColumnIndexOrThrow(_stmt, "durationTicks")
        val _columnIndexOfLastPlayedDate: Int = getColumnIndexOrThrow(_stmt, "lastPlayedDate")
        val _columnIndexOfSourceType: Int = getColumnIndexOrThrow(_stmt, "sourceType")
        val _columnIndexOfMediaTitle: Int = getColumnIndexOrThrow(_stmt, "mediaTitle")
        val _columnIndexOfThumbnailUrl: Int = getColumnIndexOrThrow(_stmt, "thumbnailUrl")
        val _columnIndexOfBackdropUrl: Int = getColumnIndexOrThrow(_stmt, "backdropUrl")
        val _columnIndexOfEpisodeStillUrl: Int = getColumnIndexOrThrow(_stmt, "episodeStillUrl")
        val _columnIndexOfSeriesName: Int = getColumnIndexOrThrow(_stmt, "seriesName")
        val _columnIndexOfSeasonNumber: Int = getColumnIndexOrThrow(_stmt, "seasonNumber")
        val _columnIndexOfEpisodeNumber: Int = getColumnIndexOrThrow(_stmt, "episodeNumber")
        val _columnIndexOfTmdbId: Int = getColumnIndexOrThrow(_stmt, "tmdbId")
        val _columnIndexOfMediaType: Int = getColumnIndexOrThrow(_stmt, "mediaType")
        val _columnIndexOfEpisodeName: Int = getColumnIndexOrThrow(_stmt, "episodeName")
        val _result: MutableList<PlaybackHistory> = mutableListOf()
        while (_stmt.step()) {
          val _item: PlaybackHistory
          val _tmpMediaPath: String
          _tmpMediaPath = _stmt.getText(_columnIndexOfMediaPath)
          val _tmpSourceId: String
          _tmpSourceId = _stmt.getText(_columnIndexOfSourceId)
          val _tmpPositionTicks: Long
          _tmpPositionTicks = _stmt.getLong(_columnIndexOfPositionTicks)
          val _tmpDurationTicks: Long?
          if (_stmt.isNull(_columnIndexOfDurationTicks)) {
            _tmpDurationTicks = null
          } else {
            _tmpDurationTicks = _stmt.getLong(_columnIndexOfDurationTicks)
          }
          val _tmpLastPlayedDate: Long
          _tmpLastPlayedDate = _stmt.getLong(_columnIndexOfLastPlayedDate)
          val _tmpSourceType: String
          _tmpSourceType = _stmt.getText(_columnIndexOfSourceType)
          val _tmpMediaTitle: String?
          if (_stmt.isNull(_columnIndexOfMediaTitle)) {
            _tmpMediaTitle = null
          } else {
            _tmpMediaTitle = _stmt.getText(_columnIndexOfMediaTitle)
          }
          val _tmpThumbnailUrl: String?
          if (_stmt.isNull(_columnIndexOfThumbnailUrl)) {
            _tmpThumbnailUrl = null
          } else {
            _tmpThumbnailUrl = _stmt.getText(_columnIndexOfThumbnailUrl)
          }
          val _tmpBackdropUrl: String?
          if (_stmt.isNull(_columnIndexOfBackdropUrl)) {
            _tmpBackdropUrl = null
          } else {
            _tmpBackdropUrl = _stmt.getText(_columnIndexOfBackdropUrl)
          }
          val _tmpEpisodeStillUrl: String?
          if (_stmt.isNull(_columnIndexOfEpisodeStillUrl)) {
            _tmpEpisodeStillUrl = null
          } else {
            _tmpEpisodeStillUrl = _stmt.getText(_columnIndexOfEpisodeStillUrl)
          }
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
          val _tmpTmdbId: Int?
          if (_stmt.isNull(_columnIndexOfTmdbId)) {
            _tmpTmdbId = null
          } else {
            _tmpTmdbId = _stmt.getLong(_columnIndexOfTmdbId).toInt()
          }
          val _tmpMediaType: String?
          if (_stmt.isNull(_columnIndexOfMediaType)) {
            _tmpMediaType = null
          } else {
            _tmpMediaType = _stmt.getText(_columnIndexOfMediaType)
          }
          val _tmpEpisodeName: String?
          if (_stmt.isNull(_columnIndexOfEpisodeName)) {
            _tmpEpisodeName = null
          } else {
            _tmpEpisodeName = _stmt.getText(_columnIndexOfEpisodeName)
          }
          _item = PlaybackHistory(_tmpMediaPath,_tmpSourceId,_tmpPositionTicks,_tmpDurationTicks,_tmpLastPlayedDate,_tmpSourceType,_tmpMediaTitle,_tmpThumbnailUrl,_tmpBackdropUrl,_tmpEpisodeStillUrl,_tmpSeriesName,_tmpSeasonNumber,_tmpEpisodeNumber,_tmpTmdbId,_tmpMediaType,_tmpEpisodeName)
          _result.add(_item)
        }
        // Each emission is a new list built from the current table contents; it shares nothing
        // with earlier emissions.
        return@createFlow _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Reads the rows for any of the given paths across all sources, with no visibility filter and no
   * order. An empty list gives IN () and so an empty result, and a path with rows under two
   * sources contributes both rows.
   */
  public override suspend fun getByMediaPaths(paths: List<String>): List<PlaybackHistory> {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT * FROM playback_history WHERE mediaPath IN (")
    val _inputSize: Int = paths.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Paths bind in list order to indexes 1 through n, matching the n placeholders appended
        // above. A repeated path binds the same value twice but still matches each row once.
        for (_item: String in paths) {
          _stmt.bindText(_argIndex, _item)
          _argIndex++
        }
        val _columnIndexOfMediaPath: Int = getColumnIndexOrThrow(_stmt, "mediaPath")
        val _columnIndexOfSourceId: Int = getColumnIndexOrThrow(_stmt, "sourceId")
        val _columnIndexOfPositionTicks: Int = getColumnIndexOrThrow(_stmt, "positionTicks")
        val _columnIndexOfDurationTicks: Int = getColumnIndexOrThrow(_stmt, "durationTicks")
        val _columnIndexOfLastPlayedDate: Int = getColumnIndexOrThrow(_stmt, "lastPlayedDate")
        val _columnIndexOfSourceType: Int = getColumnIndexOrThrow(_stmt, "sourceType")
        val _columnIndexOfMediaTitle: Int = getColumnIndexOrThrow(_stmt, "mediaTitle")
        val _columnIndexOfThumbnailUrl: Int = getColumnIndexOrThrow(_stmt, "thumbnailUrl")
        val _columnIndexOfBackdropUrl: Int = getColumnIndexOrThrow(_stmt, "backdropUrl")
        val _columnIndexOfEpisodeStillUrl: Int = getColumnIndexOrThrow(_stmt, "episodeStillUrl")
        val _columnIndexOfSeriesName: Int = getColumnIndexOrThrow(_stmt, "seriesName")
        val _columnIndexOfSeasonNumber: Int = getColumnIndexOrThrow(_stmt, "seasonNumber")
        val _columnIndexOfEpisodeNumber: Int = getColumnIndexOrThrow(_stmt, "episodeNumber")
        val _columnIndexOfTmdbId: Int = getColumnIndexOrThrow(_stmt, "tmdbId")
        val _columnIndexOfMediaType: Int = getColumnIndexOrThrow(_stmt, "mediaType")
        val _columnIndexOfEpisodeName: Int = getColumnIndexOrThrow(_stmt, "episodeName")
        val _result: MutableList<PlaybackHistory> = mutableListOf()
        while (_stmt.step()) {
          val _item_1: PlaybackHistory
          val _tmpMediaPath: String
          _tmpMediaPath = _stmt.getText(_columnIndexOfMediaPath)
          val _tmpSourceId: String
          _tmpSourceId = _stmt.getText(_columnIndexOfSourceId)
          val _tmpPositionTicks: Long
          _tmpPositionTicks = _stmt.getLong(_columnIndexOfPositionTicks)
          val _tmpDurationTicks: Long?
          if (_stmt.isNull(_columnIndexOfDurationTicks)) {
            _tmpDurationTicks = null
          } else {
            _tmpDurationTicks = _stmt.getLong(_columnIndexOfDurationTicks)
          }
          val _tmpLastPlayedDate: Long
          _tmpLastPlayedDate = _stmt.getLong(_columnIndexOfLastPlayedDate)
          val _tmpSourceType: String
          _tmpSourceType = _stmt.getText(_columnIndexOfSourceType)
          val _tmpMediaTitle: String?
          if (_stmt.isNull(_columnIndexOfMediaTitle)) {
            _tmpMediaTitle = null
          } else {
            _tmpMediaTitle = _stmt.getText(_columnIndexOfMediaTitle)
          }
          val _tmpThumbnailUrl: String?
          if (_stmt.isNull(_columnIndexOfThumbnailUrl)) {
            _tmpThumbnailUrl = null
          } else {
            _tmpThumbnailUrl = _stmt.getText(_columnIndexOfThumbnailUrl)
          }
          val _tmpBackdropUrl: String?
          if (_stmt.isNull(_columnIndexOfBackdropUrl)) {
            _tmpBackdropUrl = null
          } else {
            _tmpBackdropUrl = _stmt.getText(_columnIndexOfBackdropUrl)
          }
          val _tmpEpisodeStillUrl: String?
          if (_stmt.isNull(_columnIndexOfEpisodeStillUrl)) {
            _tmpEpisodeStillUrl = null
          } else {
            _tmpEpisodeStillUrl = _stmt.getText(_columnIndexOfEpisodeStillUrl)
          }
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
          val _tmpTmdbId: Int?
          if (_stmt.isNull(_columnIndexOfTmdbId)) {
            _tmpTmdbId = null
          } else {
            _tmpTmdbId = _stmt.getLong(_columnIndexOfTmdbId).toInt()
          }
          val _tmpMediaType: String?
          if (_stmt.isNull(_columnIndexOfMediaType)) {
            _tmpMediaType = null
          } else {
            _tmpMediaType = _stmt.getText(_columnIndexOfMediaType)
          }
          val _tmpEpisodeName: String?
          if (_stmt.isNull(_columnIndexOfEpisodeName)) {
            _tmpEpisodeName = null
          } else {
            _tmpEpisodeName = _stmt.getText(_columnIndexOfEpisodeName)
          }
          _item_1 = PlaybackHistory(_tmpMediaPath,_tmpSourceId,_tmpPositionTicks,_tmpDurationTicks,_tmpLastPlayedDate,_tmpSourceType,_tmpMediaTitle,_tmpThumbnailUrl,_tmpBackdropUrl,_tmpEpisodeStillUrl,_tmpSeriesName,_tmpSeasonNumber,_tmpEpisodeNumber,_tmpTmdbId,_tmpMediaType,_tmpEpisodeName)
          _result.add(_item_1)
        }
        return@performSuspending _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Picks the most recently played row of a series whose progress is partway through and whose
   * source passes the same visibility filter as getAll. Returns null when no row qualifies.
   */
  public override suspend fun getLatestValidEpisodeBySeries(seriesName: String): PlaybackHistory? {
    // positionTicks * 100.0 / durationTicks gives progress as a real percentage, and BETWEEN
    // includes both ends. Example: 300 of 1000 ticks is 30.0 and 50 of 1000 is exactly 5.0, so
    // both qualify; 20 of 1000 is 2.0 and 960 of 1000 is 96.0, so both are excluded. The 100.0
    // literal forces real division; with integers, 955 of 1000 would truncate to 95 and pass
    // instead of being 95.5. Rows with a missing or zero duration are excluded before any
    // percentage matters.
    val _sql: String = """
        |
        |        SELECT * FROM playback_history
        |        WHERE seriesName = ?
        |          AND positionTicks > 0
        |          AND durationTicks IS NOT NULL
        |          AND durationTicks > 0
        |          AND (positionTicks * 100.0 / durationTicks) BETWEEN 5 AND 95
        |          AND (sourceType NOT IN ('SMB','WEBDAV','BAIDUPAN','GUANGYAPAN','PAN123')
        |             OR EXISTS (SELECT 1 FROM media m WHERE m.localPath = playback_history.mediaPath AND m.sourceId = playback_history.sourceId AND m.isHidden = 0))
        |        ORDER BY lastPlayedDate DESC
        |        LIMIT 1
        |    
        """.trimMargin()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // seriesName is compared with =, so rows whose seriesName is NULL never match, whatever
        // name is bound.
        _stmt.bindText(_argIndex, seriesName)
        val _columnIndexOfMediaPath: Int = getColumnIndexOrThrow(_stmt, "mediaPath")
        val _columnIndexOfSourceId: Int = getColumnIndexOrThrow(_stmt, "sourceId")
        val _columnIndexOfPositionTicks: Int = getColumnIndexOrThrow(_stmt, "positionTicks")
        val _columnIndexOfDurationTicks: Int = getColumnIndexOrThrow(_stmt, "durationTicks")
        val _columnIndexOfLastPlayedDate: Int = getColumnIndexOrThrow(_stmt, "lastPlayedDate")
        val _columnIndexOfSourceType: Int = getColumnIndexOrThrow(_stmt, "sourceType")
        val _columnIndexOfMediaTitle: Int = getColumnIndexOrThrow(_stmt, "mediaTitle")
        val _columnIndexOfThumbnailUrl: Int = getColumnIndexOrThrow(_stmt, "thumbnailUrl")
        val _columnIndexOfBackdropUrl: Int = getColumnIndexOrThrow(_stmt, "backdropUrl")
        val _columnIndexOfEpisodeStillUrl: Int = getColumnIndexOrThrow(_stmt, "episodeStillUrl")
        val _columnIndexOfSeriesName: Int = getColumnIndexOrThrow(_stmt, "seriesName")
        val _columnIndexOfSeasonNumber: Int = getColumnIndexOrThrow(_stmt, "seasonNumber")
        val _columnIndexOfEpisodeNumber: Int = getColumnIndexOrThrow(_stmt, "episodeNumber")
        val _columnIndexOfTmdbId: Int = getColumnIndexOrThrow(_stmt, "tmdbId")
        val _columnIndexOfMediaType: Int = getColumnIndexOrThrow(_stmt, "mediaType")
        val _columnIndexOfEpisodeName: Int = getColumnIndexOrThrow(_stmt, "episodeName")
        val _result: PlaybackHistory?
        if (_stmt.step()) {
          val _tmpMediaPath: String
          _tmpMediaPath = _stmt.getText(_columnIndexOfMediaPath)
          val _tmpSourceId: String
          _tmpSourceId = _stmt.getText(_columnIndexOfSourceId)
          val _tmpPositionTicks: Long
          _tmpPositionTicks = _stmt.getLong(_columnIndexOfPositionTicks)
          val _tmpDurationTicks: Long?
          if (_stmt.isNull(_columnIndexOfDurationTicks)) {
            _tmpDurationTicks = null
          } else {
            _tmpDurationTicks = _stmt.getLong(_columnIndexOfDurationTicks)
          }
          val _tmpLastPlayedDate: Long
          _tmpLastPlayedDate = _stmt.getLong(_columnIndexOfLastPlayedDate)
          val _tmpSourceType: String
          _tmpSourceType = _stmt.getText(_columnIndexOfSourceType)
          val _tmpMediaTitle: String?
          if (_stmt.isNull(_columnIndexOfMediaTitle)) {
            _tmpMediaTitle = null
          } else {
            _tmpMediaTitle = _stmt.getText(_columnIndexOfMediaTitle)
          }
          val _tmpThumbnailUrl: String?
          if (_stmt.isNull(_columnIndexOfThumbnailUrl)) {
            _tmpThumbnailUrl = null
          } else {
            _tmpThumbnailUrl = _stmt.getText(_columnIndexOfThumbnailUrl)
          }
          val _tmpBackdropUrl: String?
          if (_stmt.isNull(_columnIndexOfBackdropUrl)) {
            _tmpBackdropUrl = null
          } else {
            _tmpBackdropUrl = _stmt.getText(_columnIndexOfBackdropUrl)
          }
          val _tmpEpisodeStillUrl: String?
          if (_stmt.isNull(_columnIndexOfEpisodeStillUrl)) {
            _tmpEpisodeStillUrl = null
          } else {
            _tmpEpisodeStillUrl = _stmt.getText(_columnIndexOfEpisodeStillUrl)
          }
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
          val _tmpTmdbId: Int?
          if (_stmt.isNull(_columnIndexOfTmdbId)) {
            _tmpTmdbId = null
          } else {
            _tmpTmdbId = _stmt.getLong(_columnIndexOfTmdbId).toInt()
          }
          val _tmpMediaType: String?
          if (_stmt.isNull(_columnIndexOfMediaType)) {
            _tmpMediaType = null
          } else {
            _tmpMediaType = _stmt.getText(_columnIndexOfMediaType)
          }
          val _tmpEpisodeName: String?
          if (_stmt.isNull(_columnIndexOfEpisodeName)) {
            _tmpEpisodeName = null
          } else {
            _tmpEpisodeName = _stmt.getText(_columnIndexOfEpisodeName)
          }
          _result = PlaybackHistory(_tmpMediaPath,_tmpSourceId,_tmpPositionTicks,_tmpDurationTicks,_tmpLastPlayedDate,_tmpSourceType,_tmpMediaTitle,_tmpThumbnailUrl,_tmpBackdropUrl,_tmpEpisodeStillUrl,_tmpSeriesName,_tmpSeasonNumber,_tmpEpisodeNumber,_tmpTmdbId,_tmpMediaType,_tmpEpisodeName)
        } else {
          _result = null
        }
        return@performSuspending _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns up to limit rows that pass the visibility filter, newest lastPlayedDate first. A limit
   * of 0 gives an empty list, and SQLite treats a negative LIMIT as no limit, so -1 returns every
   * qualifying row.
   */
  public override suspend fun getContinueWatching(limit: Int): List<PlaybackHistory> {
    val _sql: String = """
        |
        |        SELECT * FROM playback_history 
        |        WHERE (sourceType NOT IN ('SMB','WEBDAV','BAIDUPAN','GUANGYAPAN','PAN123')
        |             OR EXISTS (SELECT 1 FROM media m WHERE m.localPath = playback_history.mediaPath AND m.sourceId = playback_history.sourceId AND m.isHidden = 0))
        |        ORDER BY lastPlayedDate DESC 
        |        LIMIT ?
        |    
        """.trimMargin()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // LIMIT takes a bound parameter here, so the Int is widened to Long for bindLong.
        _stmt.bindLong(_argIndex, limit.toLong())
        val _columnIndexOfMediaPath: Int = getColumnIndexOrThrow(_stmt, "mediaPath")
        val _columnIndexOfSourceId: Int = getColumnIndexOrThrow(_stmt, "sourceId")
        val _columnIndexOfPositionTicks: Int = getColumnIndexOrThrow(_stmt, "positionTicks")
        val _columnIndexOfDurationTicks: Int = getColumnIndexOrThrow(_stmt, "durationTicks")
        val _columnIndexOfLastPlayedDate: Int = getColumnIndexOrThrow(_stmt, "lastPlayedDate")
        val _columnIndexOfSourceType: Int = getColumnIndexOrThrow(_stmt, "sourceType")
        val _columnIndexOfMediaTitle: Int = getColumnIndexOrThrow(_stmt, "mediaTitle")
        val _columnIndexOfThumbnailUrl: Int = getColumnIndexOrThrow(_stmt, "thumbnailUrl")
        val _columnIndexOfBackdropUrl: Int = getColumnIndexOrThrow(_stmt, "backdropUrl")
        val _columnIndexOfEpisodeStillUrl: Int = getColumnIndexOrThrow(_stmt, "episodeStillUrl")
        val _columnIndexOfSeriesName: Int = getColumnIndexOrThrow(_stmt, "seriesName")
        val _columnIndexOfSeasonNumber: Int = getColumnIndexOrThrow(_stmt, "seasonNumber")
        val _columnIndexOfEpisodeNumber: Int = getColumnIndexOrThrow(_stmt, "episodeNumber")
        val _columnIndexOfTmdbId: Int = getColumnIndexOrThrow(_stmt, "tmdbId")
        val _columnIndexOfMediaType: Int = getColumnIndexOrThrow(_stmt, "mediaType")
        val _columnIndexOfEpisodeName: Int = getColumnIndexOrThrow(_stmt, "episodeName")
        val _result: MutableList<PlaybackHistory> = mutableListOf()
        // Rows arrive already sorted by lastPlayedDate descending, so index 0 of the list is the
        // most recently played entry.
        while (_stmt.step()) {
          val _item: PlaybackHistory
          val _tmpMediaPath: String
          _tmpMediaPath = _stmt.getText(_columnIndexOfMediaPath)
          val _tmpSourceId: String
          _tmpSourceId = _stmt.getText(_columnIndexOfSourceId)
          val _tmpPositionTicks: Long
          _tmpPositionTicks = _stmt.getLong(_columnIndexOfPositionTicks)
          val _tmpDurationTicks: Long?
          if (_stmt.isNull(_columnIndexOfDurationTicks)) {
            _tmpDurationTicks = null
          } else {
            _tmpDurationTicks = _stmt.getLong(_columnIndexOfDurationTicks)
          }
          val _tmpLastPlayedDate: Long
          _tmpLastPlayedDate = _stmt.getLong(_columnIndexOfLastPlayedDate)
          val _tmpSourceType: String
          _tmpSourceType = _stmt.getText(_columnIndexOfSourceType)
          val _tmpMediaTitle: String?
          if (_stmt.isNull(_columnIndexOfMediaTitle)) {
            _tmpMediaTitle = null
          } else {
            _tmpMediaTitle = _stmt.getText(_columnIndexOfMediaTitle)
          }
          val _tmpThumbnailUrl: String?
          if (_stmt.isNull(_columnIndexOfThumbnailUrl)) {
            _tmpThumbnailUrl = null
          } else {
            _tmpThumbnailUrl = _stmt.getText(_columnIndexOfThumbnailUrl)
          }
          val _tmpBackdropUrl: String?
          if (_stmt.isNull(_columnIndexOfBackdropUrl)) {
            _tmpBackdropUrl = null
          } else {
            _tmpBackdropUrl = _stmt.getText(_columnIndexOfBackdropUrl)
          }
          val _tmpEpisodeStillUrl: String?
          if (_stmt.isNull(_columnIndexOfEpisodeStillUrl)) {
            _tmpEpisodeStillUrl = null
          } else {
            _tmpEpisodeStillUrl = _stmt.getText(_columnIndexOfEpisodeStillUrl)
          }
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
          val _tmpTmdbId: Int?
          if (_stmt.isNull(_columnIndexOfTmdbId)) {
            _tmpTmdbId = null
          } else {
            _tmpTmdbId = _stmt.getLong(_columnIndexOfTmdbId).toInt()
          }
          val _tmpMediaType: String?
          if (_stmt.isNull(_columnIndexOfMediaType)) {
            _tmpMediaType = null
          } else {
            _tmpMediaType = _stmt.getText(_columnIndexOfMediaType)
          }
          val _tmpEpisodeName: String?
          if (_stmt.isNull(_columnIndexOfEpisodeName)) {
            _tmpEpisodeName = null
          } else {
            _tmpEpisodeName = _stmt.getText(_columnIndexOfEpisodeName)
          }
          _item = PlaybackHistory(_tmpMediaPath,_tmpSourceId,_tmpPositionTicks,_tmpDurationTicks,_tmpLastPlayedDate,_tmpSourceType,_tmpMediaTitle,_tmpThumbnailUrl,_tmpBackdropUrl,_tmpEpisodeStillUrl,_tmpSeriesName,_tmpSeasonNumber,_tmpEpisodeNumber,_tmpTmdbId,_tmpMediaType,_tmpEpisodeName)
          _result.add(_item)
        }
        return@performSuspending _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * The Flow form of getContinueWatching, with the same SQL and limit rules. The limit is captured
   * when the Flow is built, so a different limit needs a new Flow.
   */
  public override fun getContinueWatchingFlow(limit: Int): Flow<List<PlaybackHistory>> {
    val _sql: String = """
        |
        |        SELECT * FROM playback_history 
        |        WHERE (sourceType NOT IN ('SMB','WEBDAV','BAIDUPAN','GUANGYAPAN','PAN123')
        |             OR EXISTS (SELECT 1 FROM media m WHERE m.localPath = playback_history.mediaPath AND m.sourceId = playback_history.sourceId AND m.isHidden = 0))
        |        ORDER BY lastPlayedDate DESC 
        |        LIMIT ?
        |    
        """.trimMargin()
    // Invalidation of either table re-runs the query with the same bound limit, so a newly played
    // item can push the oldest entry out of the emitted window.
    return createFlow(__db, false, arrayOf("playback_history", "media")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, limit.toLong())
        val _columnIndexOfMediaPath: Int = getColumnIndexOrThrow(_stmt, "mediaPath")
        val _columnIndexOfSourceId: Int = getColumnIndexOrThrow(_stmt, "sourceId")
        val _columnIndexOfPositionTicks: Int = getColumnIndexOrThrow(_stmt, "positionTicks")
        val _columnIndexOfDurationTicks: Int = getColumnIndexOrThrow(_stmt, "durationTicks")
        val _columnIndexOfLastPlayedDate: Int = getColumnIndexOrThrow(_stmt, "lastPlayedDate")
        val _columnIndexOfSourceType: Int = getColumnIndexOrThrow(_stmt, "sourceType")
        val _columnIndexOfMediaTitle: Int = getColumnIndexOrThrow(_stmt, "mediaTitle")
        val _columnIndexOfThumbnailUrl: Int = getColumnIndexOrThrow(_stmt, "thumbnailUrl")
        val _columnIndexOfBackdropUrl: Int = getColumnIndexOrThrow(_stmt, "backdropUrl")
        val _columnIndexOfEpisodeStillUrl: Int = getColumnIndexOrThrow(_stmt, "episodeStillUrl")
        val _columnIndexOfSeriesName: Int = getColumnIndexOrThrow(_stmt, "seriesName")
        val _columnIndexOfSeasonNumber: Int = getColumnIndexOrThrow(_stmt, "seasonNumber")
        val _columnIndexOfEpisodeNumber: Int = getColumnIndexOrThrow(_stmt, "episodeNumber")
        val _columnIndexOfTmdbId: Int = getColumnIndexOrThrow(_stmt, "tmdbId")
        val _columnIndexOfMediaType: Int = getColumnIndexOrThrow(_stmt, "mediaType")
        val _columnIndexOfEpisodeName: Int = getColumnIndexOrThrow(_stmt, "episodeName")
        val _result: MutableList<PlaybackHistory> = mutableListOf()
        while (_stmt.step()) {
          val _item: PlaybackHistory
          val _tmpMediaPath: String
          _tmpMediaPath = _stmt.getText(_columnIndexOfMediaPath)
          val _tmpSourceId: String
          _tmpSourceId = _stmt.getText(_columnIndexOfSourceId)
          val _tmpPositionTicks: Long
          _tmpPositionTicks = _stmt.getLong(_columnIndexOfPositionTicks)
          val _tmpDurationTicks: Long?
          if (_stmt.isNull(_columnIndexOfDurationTicks)) {
            _tmpDurationTicks = null
          } else {
            _tmpDurationTicks = _stmt.getLong(_columnIndexOfDurationTicks)
          }
          val _tmpLastPlayedDate: Long
          _tmpLastPlayedDate = _stmt.getLong(_columnIndexOfLastPlayedDate)
          val _tmpSourceType: String
          _tmpSourceType = _stmt.getText(_columnIndexOfSourceType)
          val _tmpMediaTitle: String?
          if (_stmt.isNull(_columnIndexOfMediaTitle)) {
            _tmpMediaTitle = null
          } else {
            _tmpMediaTitle = _stmt.getText(_columnIndexOfMediaTitle)
          }
          val _tmpThumbnailUrl: String?
          if (_stmt.isNull(_columnIndexOfThumbnailUrl)) {
            _tmpThumbnailUrl = null
          } else {
            _tmpThumbnailUrl = _stmt.getText(_columnIndexOfThumbnailUrl)
          }
          val _tmpBackdropUrl: String?
          if (_stmt.isNull(_columnIndexOfBackdropUrl)) {
            _tmpBackdropUrl = null
          } else {
            _tmpBackdropUrl = _stmt.getText(_columnIndexOfBackdropUrl)
          }
          val _tmpEpisodeStillUrl: String?
          if (_stmt.isNull(_columnIndexOfEpisodeStillUrl)) {
            _tmpEpisodeStillUrl = null
          } else {
            _tmpEpisodeStillUrl = _stmt.getText(_columnIndexOfEpisodeStillUrl)
          }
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
          val _tmpTmdbId: Int?
          if (_stmt.isNull(_columnIndexOfTmdbId)) {
            _tmpTmdbId = null
          } else {
            _tmpTmdbId = _stmt.getLong(_columnIndexOfTmdbId).toInt()
          }
          val _tmpMediaType: String?
          if (_stmt.isNull(_columnIndexOfMediaType)) {
            _tmpMediaType = null
          } else {
            _tmpMediaType = _stmt.getText(_columnIndexOfMediaType)
          }
          val _tmpEpisodeName: String?
          if (_stmt.isNull(_columnIndexOfEpisodeName)) {
            _tmpEpisodeName = null
          } else {
            _tmpEpisodeName = _stmt.getText(_columnIndexOfEpisodeName)
          }
          _item = PlaybackHistory(_tmpMediaPath,_tmpSourceId,_tmpPositionTicks,_tmpDurationTicks,_tmpLastPlayedDate,_tmpSourceType,_tmpMediaTitle,_tmpThumbnailUrl,_tmpBackdropUrl,_tmpEpisodeStillUrl,_tmpSeriesName,_tmpSeasonNumber,_tmpEpisodeNumber,_tmpTmdbId,_tmpMediaType,_tmpEpisodeName)
          _result.add(_item)
        }
        return@createFlow _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Lists the type converter classes this DAO relies on. Every column binds directly as text or
   * integer, so the list is empty.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
