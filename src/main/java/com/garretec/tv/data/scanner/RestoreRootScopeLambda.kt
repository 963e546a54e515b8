/*
 * Resets a source that allows custom scan folders to a single root scope inside one database
 * transaction. If a scope with a blank locator already exists, it is returned and nothing changes;
 * otherwise each scope's media is hidden, the scopes are deleted, and a new root with an empty
 * locator is inserted and returned.
 */
package com.garretec.tv.data.scanner

import androidx.room.withTransaction
import com.garretec.tv.data.database.entity.MediaSourceEntity
import com.garretec.tv.data.database.entity.ResourceLibraryScopeEntity
import com.garretec.tv.data.database.entity.ScopeLocatorType
import com.garretec.tv.data.database.entity.SourceType
import timber.log.Timber

suspend fun MediaScopeRepository.restoreRootScope(
    source: MediaSourceEntity,
): ResourceLibraryScopeEntity = database.withTransaction {
    require(supportsCustomScanFolders(source.type)) { "${source.type} does not support custom scan folders" }
    val scopes = resourceLibraryScopeDao.getBySourceId(source.id)
    scopes.firstOrNull { it.locatorValue.isBlank() }?.let { return@withTransaction it }

    val locatorType = when (source.type) {
        // Both the stored locator type and the generated scope ID depend on this choice.
        SourceType.GUANGYAPAN, SourceType.PAN123 -> ScopeLocatorType.FOLDER_ID
        else -> ScopeLocatorType.PATH
    }
    scopes.forEach { scope ->
        mediaDao.hideByScopeId(scope.id)
        resourceLibraryScopeDao.deleteById(scope.id)
    }
    val root = ResourceLibraryScopeEntity(
        id = buildScopeId(source.id, locatorType, ""),
        sourceId = source.id,
        locatorType = locatorType.name,
        locatorValue = "",
        displayPath = "/",
        displayName = source.name,
    )
    resourceLibraryScopeDao.insert(root)
    Timber.i("[Scope] restored root sourceId=%s removedCustomScopes=%d", source.id, scopes.size)
    root
}
