/*
 * Implements SemanticCacheDao on a RoomDatabase with hand-written SQL. Inserts go through a
 * REPLACE adapter inside a write transaction, and lookups and the count run read-only. Pruning
 * deletes rows by lastUsed in a write transaction. The nullable year column is the only field with
 * null handling, both when binding and when reading. Insert columns, bind indices and the
 * getByTitle mapper must change together with the entity.
 */
package com.garretec.tv.data.database.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.garretec.tv.data.database.entity.SemanticCacheEntity
import kotlin.reflect.KClass

class SemanticCacheDao_Impl(
    __db: RoomDatabase,
) : SemanticCacheDao {
    private val __db: RoomDatabase

    private val __insertAdapterOfSemanticCacheEntity: EntityInsertAdapter<SemanticCacheEntity>

    init {
        this.__db = __db
        this.__insertAdapterOfSemanticCacheEntity =
            object : EntityInsertAdapter<SemanticCacheEntity>() {
                // With OR REPLACE, a row conflicting on a unique key is deleted and the new one
                // written. Inserting the same key again therefore refreshes tmdbId, mediaType,
                // year and lastUsed instead of throwing.
                protected override fun createQuery(): String =
                    "INSERT OR REPLACE INTO `semantic_cache` (`normalizedTitle`,`tmdbId`,`mediaType`,`year`,`lastUsed`) VALUES (?,?,?,?,?)"

                protected override fun bind(
                    statement: SQLiteStatement,
                    entity: SemanticCacheEntity,
                ) {
                    statement.bindText(1, entity.normalizedTitle)
                    statement.bindLong(2, entity.tmdbId.toLong())
                    statement.bindText(3, entity.mediaType)
                    // year is nullable, so it is bound as SQL NULL rather than a number when
                    // absent.
                    val _tmpYear: Int? = entity.year
                    if (_tmpYear == null) {
                        statement.bindNull(4)
                    } else {
                        statement.bindLong(4, _tmpYear.toLong())
                    }
                    statement.bindLong(5, entity.lastUsed)
                }
            }
    }

    /**
     * Runs on a writable connection inside a transaction, so a failing insert is rolled back.
     */
    override suspend fun insert(cache: SemanticCacheEntity) {
        performSuspending(
            __db,
            false,
            true,
            { _connection ->
                __insertAdapterOfSemanticCacheEntity.insert(_connection, cache)
            },
        )
    }

    /**
     * Reads on a read-only connection without a transaction. Only the first row is read, so if
     * several rows matched, the rest would be ignored.
     */
    override suspend fun getByTitle(title: String): SemanticCacheEntity? {
        val _result =
            performSuspending(
                __db,
                true,
                false,
                { _connection ->
                    val _sql: String =
                        "SELECT * FROM semantic_cache WHERE normalizedTitle = ?"
                    _connection.prepare(_sql).use { _stmt ->
                        var _argIndex: Int = 1
                        _stmt.bindText(_argIndex, title)
                        val _columnIndexOfNormalizedTitle: Int =
                            getColumnIndexOrThrow(_stmt, "normalizedTitle")
                        val _columnIndexOfTmdbId: Int = getColumnIndexOrThrow(_stmt, "tmdbId")
                        val _columnIndexOfMediaType: Int = getColumnIndexOrThrow(_stmt, "mediaType")
                        val _columnIndexOfYear: Int = getColumnIndexOrThrow(_stmt, "year")
                        val _columnIndexOfLastUsed: Int = getColumnIndexOrThrow(_stmt, "lastUsed")
                        val _result: SemanticCacheEntity?
                        if (_stmt.step()) {
                            val _tmpNormalizedTitle: String
                            _tmpNormalizedTitle = _stmt.getText(_columnIndexOfNormalizedTitle)
                            val _tmpTmdbId: Int
                            // The stored integer is read as a Long and narrowed to Int, matching
                            // how insert widened tmdbId.
                            _tmpTmdbId = _stmt.getLong(_columnIndexOfTmdbId).toInt()
                            val _tmpMediaType: String
                            _tmpMediaType = _stmt.getText(_columnIndexOfMediaType)
                            val _tmpYear: Int?
                            if (_stmt.isNull(_columnIndexOfYear)) {
                                _tmpYear = null
                            } else {
                                _tmpYear = _stmt.getLong(_columnIndexOfYear).toInt()
                            }
                            val _tmpLastUsed: Long
                            _tmpLastUsed = _stmt.getLong(_columnIndexOfLastUsed)
                            // The arguments after the named one are positional, so they must stay
                            // in the constructor's order: tmdbId, mediaType, year, lastUsed.
                            _result =
                                SemanticCacheEntity(
                                    normalizedTitle = _tmpNormalizedTitle,
                                    _tmpTmdbId,
                                    _tmpMediaType,
                                    _tmpYear,
                                    _tmpLastUsed,
                                )
                        } else {
                            _result = null
                        }
                        _result
                    }
                },
            )
        return _result
    }

    override suspend fun getCount(): Int {
        val _result =
            performSuspending(
                __db,
                true,
                false,
                { _connection ->
                    val _sql: String = "SELECT COUNT(*) FROM semantic_cache"
                    _connection.prepare(_sql).use { _stmt ->
                        val _result: Int
                        // COUNT(*) returns one row even on an empty table, giving 0 there; the
                        // else branch yields 0 if no row came back.
                        if (_stmt.step()) {
                            val _tmp: Int
                            // The count is read as a Long and narrowed to Int.
                            _tmp = _stmt.getLong(0).toInt()
                            _result = _tmp
                        } else {
                            _result = 0
                        }
                        _result
                    }
                },
            )
        return _result
    }

    /**
     * Runs as a write transaction. For example, a timestamp of 1000 removes a row with lastUsed
     * 999 and keeps rows with 1000 or more.
     */
    override suspend fun deleteOldCache(timestamp: Long) {
        performSuspending(
            __db,
            false,
            true,
            { _connection ->
                val _sql: String = "DELETE FROM semantic_cache WHERE lastUsed < ?"
                _connection.prepare(_sql).use { _stmt ->
                    var _argIndex: Int = 1
                    _stmt.bindLong(_argIndex, timestamp)
                    // One step executes the DELETE; the number of removed rows is not read.
                    _stmt.step()
                }
            },
        )
    }

    /**
     * Returns an empty list because every column maps straight to text or a Long, so no type
     * converters are needed.
     */
    companion object {
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
