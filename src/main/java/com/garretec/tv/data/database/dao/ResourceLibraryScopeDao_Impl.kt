/*
 * Implements ResourceLibraryScopeDao on a RoomDatabase by running SQL on the connections Room
 * hands to each block. Writes go through performSuspending as read-write transactions, and
 * one-shot reads run read-only outside a transaction. The observing query is wrapped by createFlow
 * so it re-runs whenever resource_library_scopes changes. Every reader resolves column positions
 * by name and then maps each row into a ResourceLibraryScopeEntity the same way. A column added to
 * the entity must therefore be added to the insert SQL, the bind indices and all three mappers
 * together.
 */
package com.garretec.tv.data.database.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.garretec.tv.data.database.entity.ResourceLibraryScopeEntity
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

class ResourceLibraryScopeDao_Impl(
    __db: RoomDatabase,
) : ResourceLibraryScopeDao {
    private val __db: RoomDatabase

    private val __insertAdapterOfResourceLibraryScopeEntity: EntityInsertAdapter<ResourceLibraryScopeEntity>

    /**
     * The insert adapter is built once here and is handed a connection on each insert call, so it
     * keeps no connection of its own.
     */
    init {
        this.__db = __db
        this.__insertAdapterOfResourceLibraryScopeEntity =
            object : EntityInsertAdapter<ResourceLibraryScopeEntity>() {
                // INSERT OR ABORT makes a constraint conflict abort the statement and throw out of
                // insert, leaving the existing row untouched. The other adapters in this package
                // use REPLACE instead.
                protected override fun createQuery(): String =
                    "INSERT OR ABORT INTO `resource_library_scopes` (`id`,`sourceId`,`locatorType`,`locatorValue`,`displayPath`,`displayName`,`createdAt`) VALUES (?,?,?,?,?,?,?)"

                protected override fun bind(
                    statement: SQLiteStatement,
                    entity: ResourceLibraryScopeEntity,
                ) {
                    // Placeholders 1 to 7 follow the column order in the SQL. Only createdAt is
                    // bound as an integer; the six other fields are bound as text with no null
                    // branch.
                    statement.bindText(1, entity.id)
                    statement.bindText(2, entity.sourceId)
                    statement.bindText(3, entity.locatorType)
                    statement.bindText(4, entity.locatorValue)
                    statement.bindText(5, entity.displayPath)
                    statement.bindText(6, entity.displayName)
                    statement.bindLong(7, entity.createdAt)
                }
            }
    }

    /**
     * Runs the adapter on a writable connection inside a transaction: the second argument false
     * means not read-only and the third true means transactional, so a throwing insert is rolled
     * back.
     */
    override suspend fun insert(scope: ResourceLibraryScopeEntity) {
        performSuspending(
            __db,
            false,
            true,
            { _connection ->
                __insertAdapterOfResourceLibraryScopeEntity.insert(_connection, scope)
            },
        )
    }

    override suspend fun deleteById(id: String) {
        performSuspending(
            __db,
            false,
            true,
            { _connection ->
                val _sql: String = "DELETE FROM resource_library_scopes WHERE id = ?"
                // use closes the prepared statement even when binding or stepping throws.
                _connection.prepare(_sql).use { _stmt ->
                    var _argIndex: Int = 1
                    _stmt.bindText(_argIndex, id)
                    // A single step executes the DELETE and no changed-row count is read, so
                    // deleting an id that does not exist completes without error.
                    _stmt.step()
                }
            },
        )
    }

    /**
     * Reads on a read-only connection without a transaction and returns an empty list when no
     * scope has the sourceId. Rows come back in ascending createdAt, e.g. stored values 30, 10, 20
     * are returned as 10, 20, 30; rows with equal createdAt have no defined order.
     */
    override suspend fun getBySourceId(sourceId: String): List<ResourceLibraryScopeEntity> {
        val _result =
            performSuspending(
                __db,
                true,
                false,
                { _connection ->
                    val _sql: String =
                        "SELECT * FROM resource_library_scopes WHERE sourceId = ? ORDER BY createdAt"
                    _connection.prepare(_sql).use { _stmt ->
                        var _argIndex: Int = 1
                        _stmt.bindText(_argIndex, sourceId)
                        // Column positions are looked up by name once, before stepping, because
                        // SELECT * fixes no order. A column missing from the result makes
                        // getColumnIndexOrThrow throw instead of reading the wrong field.
                        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                        val _columnIndexOfSourceId: Int = getColumnIndexOrThrow(_stmt, "sourceId")
                        val _columnIndexOfLocatorType: Int =
                            getColumnIndexOrThrow(_stmt, "locatorType")
                        val _columnIndexOfLocatorValue: Int =
                            getColumnIndexOrThrow(_stmt, "locatorValue")
                        val _columnIndexOfDisplayPath: Int =
                            getColumnIndexOrThrow(_stmt, "displayPath")
                        val _columnIndexOfDisplayName: Int =
                            getColumnIndexOrThrow(_stmt, "displayName")
                        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
                        val _result: MutableList<ResourceLibraryScopeEntity> = mutableListOf()
                        // step returns true for each row and false after the last one, so the loop
                        // collects every matching row.
                        while (_stmt.step()) {
                            val _item: ResourceLibraryScopeEntity =
                                ResourceLibraryScopeEntity(
                                    id = _stmt.getText(_columnIndexOfId),
                                    sourceId = _stmt.getText(_columnIndexOfSourceId),
                                    locatorType = _stmt.getText(_columnIndexOfLocatorType),
                                    locatorValue = _stmt.getText(_columnIndexOfLocatorValue),
                                    displayPath = _stmt.getText(_columnIndexOfDisplayPath),
                                    displayName = _stmt.getText(_columnIndexOfDisplayName),
                                    createdAt = _stmt.getLong(_columnIndexOfCreatedAt),
                                )
                            _result.add(_item)
                        }
                        _result
                    }
                },
            )
        // The list is built inside the block, so it is complete before the statement is closed.
        return _result
    }

    /**
     * The SQL string is built once, but createFlow runs the lambda again with a freshly prepared
     * statement whenever the table named in the array is invalidated. The false argument means no
     * transaction wraps each run. Every emission is a new full list rather than a change set.
     */
    override fun observeBySourceId(sourceId: String): Flow<List<ResourceLibraryScopeEntity>> {
        val _sql: String =
            "SELECT * FROM resource_library_scopes WHERE sourceId = ? ORDER BY createdAt"
        return createFlow(
            __db,
            false,
            arrayOf("resource_library_scopes"),
            { _connection ->
                _connection.prepare(_sql).use { _stmt ->
                    var _argIndex: Int = 1
                    _stmt.bindText(_argIndex, sourceId)
                    val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                    val _columnIndexOfSourceId: Int = getColumnIndexOrThrow(_stmt, "sourceId")
                    val _columnIndexOfLocatorType: Int = getColumnIndexOrThrow(_stmt, "locatorType")
                    val _columnIndexOfLocatorValue: Int =
                        getColumnIndexOrThrow(_stmt, "locatorValue")
                    val _columnIndexOfDisplayPath: Int = getColumnIndexOrThrow(_stmt, "displayPath")
                    val _columnIndexOfDisplayName: Int = getColumnIndexOrThrow(_stmt, "displayName")
                    val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
                    val _result: MutableList<ResourceLibraryScopeEntity> = mutableListOf()
                    // Same row mapping as getBySourceId; the two must be kept in step when the
                    // entity changes.
                    while (_stmt.step()) {
                        val _item: ResourceLibraryScopeEntity =
                            ResourceLibraryScopeEntity(
                                id = _stmt.getText(_columnIndexOfId),
                                sourceId = _stmt.getText(_columnIndexOfSourceId),
                                locatorType = _stmt.getText(_columnIndexOfLocatorType),
                                locatorValue = _stmt.getText(_columnIndexOfLocatorValue),
                                displayPath = _stmt.getText(_columnIndexOfDisplayPath),
                                displayName = _stmt.getText(_columnIndexOfDisplayName),
                                createdAt = _stmt.getLong(_columnIndexOfCreatedAt),
                            )
                        _result.add(_item)
                    }
                    _result
                }
            },
        )
    }

    /**
     * Uses the same mapping as the list readers but calls step only once, so a matching row
     * becomes the entity and no row gives null.
     */
    override suspend fun getById(id: String): ResourceLibraryScopeEntity? {
        val _result =
            performSuspending(
                __db,
                true,
                false,
                { _connection ->
                    val _sql: String =
                        "SELECT * FROM resource_library_scopes WHERE id = ? LIMIT 1"
                    _connection.prepare(_sql).use { _stmt ->
                        var _argIndex: Int = 1
                        _stmt.bindText(_argIndex, id)
                        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                        val _columnIndexOfSourceId: Int = getColumnIndexOrThrow(_stmt, "sourceId")
                        val _columnIndexOfLocatorType: Int =
                            getColumnIndexOrThrow(_stmt, "locatorType")
                        val _columnIndexOfLocatorValue: Int =
                            getColumnIndexOrThrow(_stmt, "locatorValue")
                        val _columnIndexOfDisplayPath: Int =
                            getColumnIndexOrThrow(_stmt, "displayPath")
                        val _columnIndexOfDisplayName: Int =
                            getColumnIndexOrThrow(_stmt, "displayName")
                        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
                        val _result: ResourceLibraryScopeEntity?
                        if (_stmt.step()) {
                            _result =
                                ResourceLibraryScopeEntity(
                                    id = _stmt.getText(_columnIndexOfId),
                                    sourceId = _stmt.getText(_columnIndexOfSourceId),
                                    locatorType = _stmt.getText(_columnIndexOfLocatorType),
                                    locatorValue = _stmt.getText(_columnIndexOfLocatorValue),
                                    displayPath = _stmt.getText(_columnIndexOfDisplayPath),
                                    displayName = _stmt.getText(_columnIndexOfDisplayName),
                                    createdAt = _stmt.getLong(_columnIndexOfCreatedAt),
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

    /**
     * Returns an empty list because every column maps straight to text or a Long, so no type
     * converters are needed.
     */
    companion object {
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
