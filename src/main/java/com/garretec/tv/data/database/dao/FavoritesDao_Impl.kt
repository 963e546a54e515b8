/*
 * Implements FavoritesDao on a Room database. It stores favorites keyed by tmdbId plus mediaType,
 * each carrying a sync status, and it also checks which ids and series names exist in the media
 * table. Writes go through performSuspending as read-write transactions. One-shot reads run
 * read-only outside a transaction, and getAllFlow wraps the same listing query in a Flow that
 * re-runs whenever the favorites table changes. Each method prepares a statement on the connection
 * it is handed, binds arguments by 1-based index, steps through the rows and closes the statement
 * in finally or use. The only state the methods share is the database and the insert adapter built
 * once in init.
 */
package com.garretec.tv.data.database.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.SQLiteStatement
import com.garretec.tv.data.database.entity.Favorite
import androidx.room.coroutines.createFlow
import androidx.room.util.performSuspending
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getColumnIndex
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

@Suppress("NAME_SHADOWING", "UNCHECKED_CAST", "LocalVariableName")
public class FavoritesDao_Impl(
  __db: RoomDatabase,
) : FavoritesDao {
  /**
   * Database that every method passes to performSuspending or createFlow, which supply the
   * connection each statement is prepared on.
   */
  private val __db: RoomDatabase

  /**
   * Built once in init and reused by both insert and insertAll, so single and bulk inserts share
   * the same SQL and binding.
   */
  private val __insertAdapterOfFavorite: EntityInsertAdapter<Favorite>
  init {
    this.__db = __db
    this.__insertAdapterOfFavorite = object : EntityInsertAdapter<Favorite>() {
      // An id of 0 is bound as NULL so that the database assigns a new one.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `favorites` (`id`,`tmdbId`,`mediaType`,`title`,`posterPath`,`dateAdded`,`syncStatus`) VALUES (nullif(?, 0),?,?,?,?,?,?)"

      // Binds the seven values in the same order as the column list in createQuery. Reordering
      // either one without the other would put values in the wrong columns.
      protected override fun bind(statement: SQLiteStatement, entity: Favorite) {
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.tmdbId.toLong())
        statement.bindText(3, entity.mediaType)
        statement.bindText(4, entity.title)
        statement.bindText(5, entity.posterPath)
        statement.bindLong(6, entity.dateAdded)
        statement.bindText(7, entity.syncStatus)
      }
    }
  }

  /**
   * Because the SQL is INSERT OR REPLACE, a row that clashes on a key is replaced, not rejected.
   * Flags false, true run the write as a read-write transaction.
   */
  public override suspend fun insert(favorite: Favorite): Unit = performSuspending(__db, false, true, { _connection ->
    __insertAdapterOfFavorite.insert(_connection, favorite)
  })

  /**
   * The whole list is written inside one transaction, so a failure partway through does not leave
   * only some of the rows committed.
   */
  public override suspend fun insertAll(favorites: List<Favorite>): Unit = performSuspending(__db, false, true, { _connection ->
    __insertAdapterOfFavorite.insert(_connection, favorites)
  })

  /**
   * Removes every row matching both tmdbId and mediaType. If no row matches, the step completes
   * without changing anything and without throwing.
   */
  public override suspend fun deleteByTmdbId(tmdbId: Int, mediaType: String) {
    val _sql: String = "DELETE FROM favorites WHERE tmdbId = ? AND mediaType = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindLong(1, tmdbId.toLong())
        _stmt.bindText(2, mediaType)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Empties the favorites table in a single statement run as a write transaction.
   */
  public override suspend fun deleteAll() {
    val _sql: String = "DELETE FROM favorites"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits the full list newest-first by dateAdded and emits again whenever the favorites table,
   * the only one named in arrayOf, is written. The boolean passed to createFlow is false, so each
   * re-run happens outside a transaction.
   */
  public override fun getAllFlow(): Flow<List<Favorite>> {
    val _sql: String = "SELECT * FROM favorites ORDER BY dateAdded DESC"
    return createFlow(__db, false, arrayOf("favorites")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Column positions are looked up by name once, before the row loop, so the mapping does
        // not depend on the column order that SELECT * returns.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTmdbId: Int = getColumnIndexOrThrow(_stmt, "tmdbId")
        val _columnIndexOfMediaType: Int = getColumnIndexOrThrow(_stmt, "mediaType")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfPosterPath: Int = getColumnIndexOrThrow(_stmt, "posterPath")
        val _columnIndexOfDateAdded: Int = getColumnIndexOrThrow(_stmt, "dateAdded")
        val _columnIndexOfSyncStatus: Int = getColumnIndexOrThrow(_stmt, "syncStatus")
        val _result: MutableList<Favorite> = mutableListOf()
        while (_stmt.step()) {
          val _tmpId: Long = _stmt.getLong(_columnIndexOfId)
          // tmdbId comes back as a long and is narrowed to Int, the reverse of the toLong used
          // when it is bound.
          val _tmpTmdbId: Int = _stmt.getLong(_columnIndexOfTmdbId).toInt()
          val _tmpMediaType: String = _stmt.getText(_columnIndexOfMediaType)
          val _tmpTitle: String = _stmt.getText(_columnIndexOfTitle)
          val _tmpPosterPath: String = _stmt.getText(_columnIndexOfPosterPath)
          val _tmpDateAdded: Long = _stmt.getLong(_columnIndexOfDateAdded)
          val _tmpSyncStatus: String = _stmt.getText(_columnIndexOfSyncStatus)
          _result.add(Favorite(_tmpId, _tmpTmdbId, _tmpMediaType, _tmpTitle, _tmpPosterPath, _tmpDateAdded, _tmpSyncStatus))
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Runs the same query and row mapping as getAllFlow, but once and read-only. It returns an empty
   * list when the table has no rows.
   */
  public override suspend fun getAll(): List<Favorite> {
    val _sql: String = "SELECT * FROM favorites ORDER BY dateAdded DESC"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTmdbId: Int = getColumnIndexOrThrow(_stmt, "tmdbId")
        val _columnIndexOfMediaType: Int = getColumnIndexOrThrow(_stmt, "mediaType")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfPosterPath: Int = getColumnIndexOrThrow(_stmt, "posterPath")
        val _columnIndexOfDateAdded: Int = getColumnIndexOrThrow(_stmt, "dateAdded")
        val _columnIndexOfSyncStatus: Int = getColumnIndexOrThrow(_stmt, "syncStatus")
        val _result: MutableList<Favorite> = mutableListOf()
        while (_stmt.step()) {
          val _tmpId: Long = _stmt.getLong(_columnIndexOfId)
          val _tmpTmdbId: Int = _stmt.getLong(_columnIndexOfTmdbId).toInt()
          val _tmpMediaType: String = _stmt.getText(_columnIndexOfMediaType)
          val _tmpTitle: String = _stmt.getText(_columnIndexOfTitle)
          val _tmpPosterPath: String = _stmt.getText(_columnIndexOfPosterPath)
          val _tmpDateAdded: Long = _stmt.getLong(_columnIndexOfDateAdded)
          val _tmpSyncStatus: String = _stmt.getText(_columnIndexOfSyncStatus)
          _result.add(Favorite(_tmpId, _tmpTmdbId, _tmpMediaType, _tmpTitle, _tmpPosterPath, _tmpDateAdded, _tmpSyncStatus))
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns the first row matching both keys, or null when none matches. Only one step is taken,
   * so any further matching rows are ignored.
   */
  public override suspend fun getByTmdbId(tmdbId: Int, mediaType: String): Favorite? {
    val _sql: String = "SELECT * FROM favorites WHERE tmdbId = ? AND mediaType = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindLong(1, tmdbId.toLong())
        _stmt.bindText(2, mediaType)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTmdbId: Int = getColumnIndexOrThrow(_stmt, "tmdbId")
        val _columnIndexOfMediaType: Int = getColumnIndexOrThrow(_stmt, "mediaType")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfPosterPath: Int = getColumnIndexOrThrow(_stmt, "posterPath")
        val _columnIndexOfDateAdded: Int = getColumnIndexOrThrow(_stmt, "dateAdded")
        val _columnIndexOfSyncStatus: Int = getColumnIndexOrThrow(_stmt, "syncStatus")
        val _result: Favorite?
        if (_stmt.step()) {
          val _tmpId: Long = _stmt.getLong(_columnIndexOfId)
          val _tmpTmdbId: Int = _stmt.getLong(_columnIndexOfTmdbId).toInt()
          val _tmpMediaType: String = _stmt.getText(_columnIndexOfMediaType)
          val _tmpTitle: String = _stmt.getText(_columnIndexOfTitle)
          val _tmpPosterPath: String = _stmt.getText(_columnIndexOfPosterPath)
          val _tmpDateAdded: Long = _stmt.getLong(_columnIndexOfDateAdded)
          val _tmpSyncStatus: String = _stmt.getText(_columnIndexOfSyncStatus)
          _result = Favorite(_tmpId, _tmpTmdbId, _tmpMediaType, _tmpTitle, _tmpPosterPath, _tmpDateAdded, _tmpSyncStatus)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * EXISTS yields a single row holding 0 or 1, so the else branch is only a fallback. Rows whose
   * syncStatus is 'PENDING_REMOVE' are not counted. Such a favorite reads as false here even
   * though getByTmdbId still returns it.
   */
  public override suspend fun isFavorite(tmdbId: Int, mediaType: String): Boolean {
    val _sql: String =
        "SELECT EXISTS(SELECT 1 FROM favorites WHERE tmdbId = ? AND mediaType = ? AND syncStatus != 'PENDING_REMOVE')"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindLong(1, tmdbId.toLong())
        _stmt.bindText(2, mediaType)
        val _result: Boolean
        if (_stmt.step()) {
          val _tmp: Int = _stmt.getLong(0).toInt()
          _result = _tmp != 0
        } else {
          _result = false
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns every row whose status is anything other than 'SYNCED', including 'PENDING_REMOVE'.
   * There is no ORDER BY, so callers should not rely on the order of the rows.
   */
  public override suspend fun getBySyncStatusPending(): List<Favorite> {
    val _sql: String = "SELECT * FROM favorites WHERE syncStatus != 'SYNCED'"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTmdbId: Int = getColumnIndexOrThrow(_stmt, "tmdbId")
        val _columnIndexOfMediaType: Int = getColumnIndexOrThrow(_stmt, "mediaType")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfPosterPath: Int = getColumnIndexOrThrow(_stmt, "posterPath")
        val _columnIndexOfDateAdded: Int = getColumnIndexOrThrow(_stmt, "dateAdded")
        val _columnIndexOfSyncStatus: Int = getColumnIndexOrThrow(_stmt, "syncStatus")
        val _result: MutableList<Favorite> = mutableListOf()
        while (_stmt.step()) {
          val _tmpId: Long = _stmt.getLong(_columnIndexOfId)
          val _tmpTmdbId: Int = _stmt.getLong(_columnIndexOfTmdbId).toInt()
          val _tmpMediaType: String = _stmt.getText(_columnIndexOfMediaType)
          val _tmpTitle: String = _stmt.getText(_columnIndexOfTitle)
          val _tmpPosterPath: String = _stmt.getText(_columnIndexOfPosterPath)
          val _tmpDateAdded: Long = _stmt.getLong(_columnIndexOfDateAdded)
          val _tmpSyncStatus: String = _stmt.getText(_columnIndexOfSyncStatus)
          _result.add(Favorite(_tmpId, _tmpTmdbId, _tmpMediaType, _tmpTitle, _tmpPosterPath, _tmpDateAdded, _tmpSyncStatus))
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Queries the media table, not favorites, and returns which of the given ids appear there at
   * least once. The SQL is built per call with one placeholder for each list element.
   */
  public override suspend fun findAvailableTmdbIds(tmdbIds: List<Int>): List<Int> {
    val _stringBuilder = StringBuilder()
    _stringBuilder.append("\n        ")
    _stringBuilder.append("SELECT DISTINCT tmdbId FROM media ")
    _stringBuilder.append("\n        ")
    _stringBuilder.append("WHERE tmdbId IN (")
    val _inputSize: Int = tmdbIds.size
    // Adds as many placeholders as there are ids, so the count always equals the number of
    // bindings made in the loop below. For example, ids [10, 20, 10] give three placeholders bound
    // as 1=10, 2=20 and 3=10.
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    _stringBuilder.append("\n    ")
    val _sql: String = _stringBuilder.toString()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        for (_item: Int in tmdbIds) {
          _stmt.bindLong(_argIndex, _item.toLong())
          _argIndex++
        }
        val _result: MutableList<Int> = mutableListOf()
        // DISTINCT collapses repeated ids. In the example above the result holds at most 10 and
        // 20, in whatever order SQLite returns them.
        while (_stmt.step()) {
          val _item_1: Int
          _item_1 = _stmt.getLong(0).toInt()
          _result.add(_item_1)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  // Series names are compared lower-cased with whitespace and punctuation removed.
  public override suspend fun findAvailableSeriesByNames(seriesNames: List<String>): List<String> {
    // Returns the normalized form of each matching name, not the original seriesName stored in
    // media. The arguments are bound unchanged, so callers must pass names already normalized the
    // same way or they will not match.
    val _stringBuilder = StringBuilder()
    _stringBuilder.append("\n        ")
    // The nested REPLACE calls run on the trimmed, lower-cased name and strip space, hyphen,
    // underscore, dot, colon, round and square brackets, and full-width brackets and colon. For
    // example, "Doctor Who: (2005)" becomes "doctorwho2005".
    _stringBuilder.append("SELECT DISTINCT REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(LOWER(TRIM(seriesName)), ' ', ''), '-', ''), '_', ''), '.', ''), ':', ''), '(', ''), ')', ''), '[', ''), ']', ''), '（', ''), '）', ''), '：', '') FROM media ")
    _stringBuilder.append("\n        ")
    // Excludes null and empty names and keeps only rows whose mediaType is 'tv'.
    _stringBuilder.append("WHERE seriesName IS NOT NULL AND seriesName != ''")
    _stringBuilder.append("\n        ")
    _stringBuilder.append("AND mediaType = 'tv'")
    _stringBuilder.append("\n        ")
    // The same normalization is repeated here in the WHERE clause, so a row matches when its
    // normalized name equals one of the bound strings.
    _stringBuilder.append("AND REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(LOWER(TRIM(seriesName)), ' ', ''), '-', ''), '_', ''), '.', ''), ':', ''), '(', ''), ')', ''), '[', ''), ']', ''), '（', ''), '）', ''), '：', '') IN (")
    val _inputSize: Int = seriesNames.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    _stringBuilder.append("\n    ")
    val _sql: String = _stringBuilder.toString()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        for (_item: String in seriesNames) {
          _stmt.bindText(_argIndex, _item)
          _argIndex++
        }
        val _result: MutableList<String> = mutableListOf()
        while (_stmt.step()) {
          val _item_1: String
          _item_1 = _stmt.getText(0)
          _result.add(_item_1)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Placeholders follow SQL order: the new status at index 1, then tmdbId and mediaType as the
   * filter. Every row matching both keys is updated, and none is touched if there is no match.
   */
  public override suspend fun updateSyncStatus(
    tmdbId: Int,
    mediaType: String,
    syncStatus: String,
  ): Unit = performSuspending(__db, false, true, { _connection ->
    val _sql: String = "UPDATE favorites SET syncStatus = ? WHERE tmdbId = ? AND mediaType = ?"
    // The use block closes the statement after the step, including when binding or stepping
    // throws.
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, syncStatus)
      _argIndex = 2
      _stmt.bindLong(_argIndex, tmdbId.toLong())
      _argIndex = 3
      _stmt.bindText(_argIndex, mediaType)
      _stmt.step()
    }
  })

  /**
   * Changes only title and posterPath on the matching rows. Fields such as syncStatus and
   * dateAdded stay as they were.
   */
  public override suspend fun updateMetadata(
    tmdbId: Int,
    mediaType: String,
    title: String,
    posterPath: String,
  ): Unit = performSuspending(__db, false, true, { _connection ->
    val _sql: String =
        "UPDATE favorites SET title = ?, posterPath = ? WHERE tmdbId = ? AND mediaType = ?"
    // Binding indices run 1 to 4 in the order the placeholders appear: title, posterPath, tmdbId,
    // mediaType.
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, title)
      _argIndex = 2
      _stmt.bindText(_argIndex, posterPath)
      _argIndex = 3
      _stmt.bindLong(_argIndex, tmdbId.toLong())
      _argIndex = 4
      _stmt.bindText(_argIndex, mediaType)
      _stmt.step()
    }
  })

  public companion object {
    // Returns an empty list because every column is read and written directly as a long or text
    // value, with no type converter.
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
