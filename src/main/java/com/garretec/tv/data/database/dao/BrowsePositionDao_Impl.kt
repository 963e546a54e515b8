/*
 * Implements BrowsePositionDao over a RoomDatabase. Each DAO method hands a block to
 * performSuspending or createFlow, which supplies a SQLiteConnection, and a companion helper
 * prepares the statement, binds arguments, steps through rows and closes the statement. Writes go
 * through one insert adapter built in init. Reads map seriesKey, seasonNumber, episodeNumber and
 * lastBrowseTime into BrowsePosition, turning a SQL NULL episodeNumber into null. The Flow variant
 * re-runs its query whenever browse_position changes.
 */
package com.garretec.tv.data.database.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import com.garretec.tv.data.database.entity.BrowsePosition
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST")
class BrowsePositionDao_Impl(
    __db: RoomDatabase,
) : BrowsePositionDao {
    private val __db: RoomDatabase

    /**
     * Built once in init and reused by every upsert; it holds the INSERT OR REPLACE text and the
     * binding order.
     */
    private val __insertAdapterOfBrowsePosition: EntityInsertAdapter<BrowsePosition>

    init {
        this.__db = __db
        this.__insertAdapterOfBrowsePosition =
            object : EntityInsertAdapter<BrowsePosition>() {
                // Binds in the same order as the column list in createQuery, so changing one
                // without the other would put values in the wrong columns.
                override fun bind(
                    statement: SQLiteStatement,
                    entity: BrowsePosition,
                ) {
                    statement.bindText(1, entity.seriesKey)
                    // Int fields are widened with toLong before binding; for example, season 3 is
                    // bound as 3L.
                    statement.bindLong(2, entity.seasonNumber.toLong())
                    val _tmpEpisodeNumber: Int? = entity.episodeNumber
                    // A null episodeNumber has to be bound as SQL NULL explicitly, since bindLong
                    // takes no null.
                    if (_tmpEpisodeNumber == null) {
                        statement.bindNull(3)
                    } else {
                        statement.bindLong(3, _tmpEpisodeNumber.toLong())
                    }
                    statement.bindLong(4, entity.lastBrowseTime)
                }

                override fun createQuery(): String = "INSERT OR REPLACE INTO `browse_position` (`seriesKey`,`seasonNumber`,`episodeNumber`,`lastBrowseTime`) VALUES (?,?,?,?)"
            }
    }

    /**
     * Runs as a write inside a transaction, so the replace either happens fully or not at all.
     */
    override suspend fun upsert(position: BrowsePosition) =
        performSuspending(
            __db,
            false,
            true,
        ) { connection -> upsertInConnection(this@BrowsePositionDao_Impl, position, connection) }

    /**
     * Runs read-only and outside a transaction, and returns null when no row has this seriesKey.
     */
    override suspend fun getBySeriesKey(seriesKey: String): BrowsePosition? =
        performSuspending(__db, true, false) { connection ->
            getBySeriesKeyInConnection("SELECT * FROM browse_position WHERE seriesKey = ?", seriesKey, connection)
        }

    /**
     * The flow watches the browse_position table and re-runs the lookup after each change,
     * emitting null while no row matches.
     */
    override fun getBySeriesKeyFlow(seriesKey: String) =
        createFlow(
            __db,
            false,
            arrayOf<String>("browse_position"),
        ) { connection ->
            getBySeriesKeyFlowInConnection("SELECT * FROM browse_position WHERE seriesKey = ?", seriesKey, connection)
        }

    /**
     * The limit is bound as a parameter instead of being spliced into the SQL. In SQLite, a
     * negative limit removes the cap.
     */
    override suspend fun getAll(limit: Int): List<BrowsePosition> =
        performSuspending(
            __db,
            true,
            false,
        ) { connection ->
            getAllInConnection("SELECT * FROM browse_position ORDER BY lastBrowseTime DESC LIMIT ?", limit, connection)
        }

    /**
     * Deletes run as writes inside a transaction. Deleting a key that has no row changes nothing
     * and does not throw.
     */
    override suspend fun deleteBySeriesKey(seriesKey: String) =
        performSuspending(__db, false, true) { connection ->
            deleteBySeriesKeyInConnection("DELETE FROM browse_position WHERE seriesKey = ?", seriesKey, connection)
        }

    override suspend fun deleteAll() =
        performSuspending(__db, false, true) { connection ->
            deleteAllInConnection("DELETE FROM browse_position", connection)
        }

    companion object {
        /**
         * Returns an empty list, since these columns need no type converter classes.
         */
        fun getRequiredConverters(): List<KClass<*>> = emptyList()

        private fun upsertInConnection(
            impl: BrowsePositionDao_Impl,
            entity: BrowsePosition,
            connection: SQLiteConnection,
        ) {
            impl.__insertAdapterOfBrowsePosition.insert(connection, entity)
        }

        /**
         * Does the same lookup as getBySeriesKeyInConnection and runs for each emission of the
         * flow.
         */
        private fun getBySeriesKeyFlowInConnection(
            sql: String,
            seriesKey: String,
            connection: SQLiteConnection,
        ): BrowsePosition? {
            val statement: SQLiteStatement = connection.prepare(sql)
            try {
                var _argIndex = 1
                statement.bindText(_argIndex, seriesKey)
                // Column positions are looked up by name in the result, so the mapping does not
                // depend on column order. A missing column throws.
                val columnSeriesKey: Int = getColumnIndexOrThrow(statement, "seriesKey")
                val columnSeasonNumber: Int = getColumnIndexOrThrow(statement, "seasonNumber")
                val columnEpisodeNumber: Int = getColumnIndexOrThrow(statement, "episodeNumber")
                val columnLastBrowseTime: Int = getColumnIndexOrThrow(statement, "lastBrowseTime")
                val _result: BrowsePosition?
                if (statement.step()) {
                    val _tmpSeriesKey: String
                    _tmpSeriesKey = statement.getText(columnSeriesKey)
                    val _tmpSeasonNumber: Int
                    // The stored 64-bit value is narrowed with toInt, which keeps only the low 32
                    // bits if the stored number were larger.
                    _tmpSeasonNumber = statement.getLong(columnSeasonNumber).toInt()
                    val _tmpEpisodeNumber: Int?
                    if (statement.isNull(columnEpisodeNumber)) {
                        _tmpEpisodeNumber = null
                    } else {
                        _tmpEpisodeNumber = statement.getLong(columnEpisodeNumber).toInt()
                    }
                    val _tmpLastBrowseTime: Long
                    _tmpLastBrowseTime = statement.getLong(columnLastBrowseTime)
                    _result = BrowsePosition(_tmpSeriesKey, _tmpSeasonNumber, _tmpEpisodeNumber, _tmpLastBrowseTime)
                } else {
                    _result = null
                }
                return _result
            } finally {
                statement.close()
            }
        }

        private fun getAllInConnection(
            sql: String,
            limit: Int,
            connection: SQLiteConnection,
        ): List<BrowsePosition> {
            val statement: SQLiteStatement = connection.prepare(sql)
            try {
                var _argIndex = 1
                statement.bindLong(_argIndex, limit.toLong())
                val columnSeriesKey: Int = getColumnIndexOrThrow(statement, "seriesKey")
                val columnSeasonNumber: Int = getColumnIndexOrThrow(statement, "seasonNumber")
                val columnEpisodeNumber: Int = getColumnIndexOrThrow(statement, "episodeNumber")
                val columnLastBrowseTime: Int = getColumnIndexOrThrow(statement, "lastBrowseTime")
                // Starts empty, so when no rows match an empty list is returned, not null.
                val _result: MutableList<BrowsePosition> = ArrayList<BrowsePosition>()
                // Each step advances one row in lastBrowseTime DESC order until step returns
                // false.
                while (statement.step()) {
                    val _item: BrowsePosition
                    val _tmpSeriesKey: String
                    _tmpSeriesKey = statement.getText(columnSeriesKey)
                    val _tmpSeasonNumber: Int
                    _tmpSeasonNumber = statement.getLong(columnSeasonNumber).toInt()
                    val _tmpEpisodeNumber: Int?
                    if (statement.isNull(columnEpisodeNumber)) {
                        _tmpEpisodeNumber = null
                    } else {
                        _tmpEpisodeNumber = statement.getLong(columnEpisodeNumber).toInt()
                    }
                    val _tmpLastBrowseTime: Long
                    _tmpLastBrowseTime = statement.getLong(columnLastBrowseTime)
                    _item = BrowsePosition(_tmpSeriesKey, _tmpSeasonNumber, _tmpEpisodeNumber, _tmpLastBrowseTime)
                    _result.add(_item)
                }
                return _result
            } finally {
                statement.close()
            }
        }

        /**
         * Backs getBySeriesKey with one bound argument and returns null when step finds no row.
         */
        fun getBySeriesKeyInConnection(
            sql: String,
            seriesKey: String,
            connection: SQLiteConnection,
        ): BrowsePosition? {
            val statement: SQLiteStatement = connection.prepare(sql)
            try {
                var _argIndex = 1
                statement.bindText(_argIndex, seriesKey)
                val columnSeriesKey: Int = getColumnIndexOrThrow(statement, "seriesKey")
                val columnSeasonNumber: Int = getColumnIndexOrThrow(statement, "seasonNumber")
                val columnEpisodeNumber: Int = getColumnIndexOrThrow(statement, "episodeNumber")
                val columnLastBrowseTime: Int = getColumnIndexOrThrow(statement, "lastBrowseTime")
                val _result: BrowsePosition?
                if (statement.step()) {
                    val _tmpSeriesKey: String
                    _tmpSeriesKey = statement.getText(columnSeriesKey)
                    val _tmpSeasonNumber: Int
                    _tmpSeasonNumber = statement.getLong(columnSeasonNumber).toInt()
                    val _tmpEpisodeNumber: Int?
                    if (statement.isNull(columnEpisodeNumber)) {
                        _tmpEpisodeNumber = null
                    } else {
                        _tmpEpisodeNumber = statement.getLong(columnEpisodeNumber).toInt()
                    }
                    val _tmpLastBrowseTime: Long
                    _tmpLastBrowseTime = statement.getLong(columnLastBrowseTime)
                    _result = BrowsePosition(_tmpSeriesKey, _tmpSeasonNumber, _tmpEpisodeNumber, _tmpLastBrowseTime)
                } else {
                    _result = null
                }
                return _result
            } finally {
                statement.close()
            }
        }

        private fun deleteBySeriesKeyInConnection(
            sql: String,
            seriesKey: String,
            connection: SQLiteConnection,
        ) {
            val statement: SQLiteStatement = connection.prepare(sql)
            try {
                var _argIndex = 1
                statement.bindText(_argIndex, seriesKey)
                // One step executes the DELETE. It yields no rows, so the result of step is not
                // needed.
                statement.step()
                return
            } finally {
                statement.close()
            }
        }

        fun deleteAllInConnection(
            sql: String,
            connection: SQLiteConnection,
        ) {
            val statement: SQLiteStatement = connection.prepare(sql)
            try {
                // Executes the unfiltered DELETE, emptying browse_position.
                statement.step()
            } finally {
                statement.close()
            }
        }
    }
}
