/*
 * Implements SegmentDao with prepared SQLite statements run through Room's performSuspending. get
 * binds the episode key, resolves each column index once and maps every row to a SegmentEntity.
 * replaceInTransaction deletes the episode's rows, then inserts the new list through the insert
 * adapter on the same connection. Statements are closed in finally blocks, so a failing bind or
 * step does not leak them.
 */
package com.garretec.tv.data.database.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.garretec.tv.data.database.entity.SegmentEntity
import kotlin.reflect.KClass

public class SegmentDao_Impl(
  __db: RoomDatabase,
) : SegmentDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfSegmentEntity: EntityInsertAdapter<SegmentEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfSegmentEntity = SegmentEntityInsertionAdapter()
  }

  public override suspend fun get(imdbId: String, season: Int, episode: Int): List<SegmentEntity> {
    val _sql: String = "SELECT * FROM episode_segment WHERE imdbId = ? AND season = ? AND episode = ?"
    // Runs read-only and outside a transaction; the list is the lambda's last expression, so it is
    // the result.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindText(1, imdbId)
        _stmt.bindLong(2, season.toLong())
        _stmt.bindLong(3, episode.toLong())
        // Indexes are looked up by name before stepping, so a missing column throws here; when no
        // rows match, the result is still an empty list.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfImdbId: Int = getColumnIndexOrThrow(_stmt, "imdbId")
        val _columnIndexOfSeason: Int = getColumnIndexOrThrow(_stmt, "season")
        val _columnIndexOfEpisode: Int = getColumnIndexOrThrow(_stmt, "episode")
        val _columnIndexOfSegmentType: Int = getColumnIndexOrThrow(_stmt, "segmentType")
        val _columnIndexOfStartMs: Int = getColumnIndexOrThrow(_stmt, "startMs")
        val _columnIndexOfEndMs: Int = getColumnIndexOrThrow(_stmt, "endMs")
        val _columnIndexOfConfidence: Int = getColumnIndexOrThrow(_stmt, "confidence")
        val _columnIndexOfSubmissionCount: Int = getColumnIndexOrThrow(_stmt, "submissionCount")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _result: MutableList<SegmentEntity> = mutableListOf()
        while (_stmt.step()) {
          // Integer columns are read as Long and narrowed with toInt for season, episode and
          // submissionCount.
          _result.add(SegmentEntity(
              _stmt.getLong(_columnIndexOfId),
              _stmt.getText(_columnIndexOfImdbId),
              _stmt.getLong(_columnIndexOfSeason).toInt(),
              _stmt.getLong(_columnIndexOfEpisode).toInt(),
              _stmt.getText(_columnIndexOfSegmentType),
              _stmt.getLong(_columnIndexOfStartMs),
              _stmt.getLong(_columnIndexOfEndMs),
              _stmt.getDouble(_columnIndexOfConfidence),
              _stmt.getLong(_columnIndexOfSubmissionCount).toInt(),
              _stmt.getLong(_columnIndexOfUpdatedAt)))
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Runs writable and in one transaction: if the insert fails, the delete rolls back, so other
   * connections never see the old rows gone without the new ones.
   */
  public override suspend fun replaceInTransaction(
    imdbId: String,
    season: Int,
    episode: Int,
    segments: List<SegmentEntity>,
  ): Unit = performSuspending(__db, false, true) { _connection ->
    val _stmt: SQLiteStatement = _connection.prepare("DELETE FROM episode_segment WHERE imdbId = ? AND season = ? AND episode = ?")
    try {
      _stmt.bindText(1, imdbId)
      _stmt.bindLong(2, season.toLong())
      _stmt.bindLong(3, episode.toLong())
      _stmt.step()
    } finally {
      _stmt.close()
    }
    // An empty segments list leaves the episode with no rows.
    __insertAdapterOfSegmentEntity.insert(_connection, segments)
  }

  /**
   * No type converters are needed, because every column is a plain string or number.
   */
  public companion object {
    @JvmStatic
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
