/*
 * Room DAO for the resource_library_scopes table. Scopes for a sourceId can be read once or
 * observed as a Flow that Room re-queries when the table changes, both ordered by createdAt.
 * Single rows are looked up, inserted and deleted by id.
 */
package com.garretec.tv.data.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.garretec.tv.data.database.entity.ResourceLibraryScopeEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface ResourceLibraryScopeDao {
    @Query("SELECT * FROM resource_library_scopes WHERE sourceId = :sourceId ORDER BY createdAt")
    fun observeBySourceId(sourceId: String): Flow<List<ResourceLibraryScopeEntity>>

    @Query("SELECT * FROM resource_library_scopes WHERE sourceId = :sourceId ORDER BY createdAt")
    suspend fun getBySourceId(sourceId: String): List<ResourceLibraryScopeEntity>

    /**
     * LIMIT 1 with a nullable return gives null when no row has the id.
     */
    @Query("SELECT * FROM resource_library_scopes WHERE id = :id LIMIT 1")
    suspend fun getById(id: String): ResourceLibraryScopeEntity?

    @Insert
    suspend fun insert(scope: ResourceLibraryScopeEntity)

    @Query("DELETE FROM resource_library_scopes WHERE id = :id")
    suspend fun deleteById(id: String)
}
