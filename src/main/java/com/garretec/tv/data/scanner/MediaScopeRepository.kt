/*
 * Keeps the folder scopes that limit which parts of a media source get scanned, stored as rows per
 * source. insertScope normalizes a locator, returns a matching stored scope if there is one,
 * refuses overlapping scopes and stores a new row with a deterministic id. findRootScope and
 * refreshScopes add a root scope, which has an empty locator, when a source has no scopes.
 * removeScope hides the scope's media before deleting its row.
 */
package com.garretec.tv.data.scanner

import androidx.room.withTransaction
import com.garretec.tv.data.database.AppDatabase
import com.garretec.tv.data.database.dao.MediaDao
import com.garretec.tv.data.database.dao.ResourceLibraryScopeDao
import com.garretec.tv.data.database.entity.MediaSourceEntity
import com.garretec.tv.data.database.entity.ResourceLibraryScopeEntity
import com.garretec.tv.data.database.entity.ScopeLocatorType
import com.garretec.tv.data.database.entity.SourceType
import java.nio.charset.StandardCharsets
import java.util.UUID
import kotlinx.coroutines.flow.first
import timber.log.Timber

class MediaScopeRepository(internal val database: AppDatabase) {

    /**
     * Taken from the database on each access rather than cached.
     */
    internal val mediaDao: MediaDao
        get() = database.mediaDao()

    internal val resourceLibraryScopeDao: ResourceLibraryScopeDao
        get() = database.resourceLibraryScopeDao()

    suspend fun insertScope(
        source: MediaSourceEntity,
        locatorValue: String,
        displayPath: String,
        displayName: String
    ): ResourceLibraryScopeEntity = database.withTransaction {
        require(supportsCustomScanFolders(source.type)) {
            "${source.type} does not support custom scan folders"
        }
        // Only these two types address folders by id; every other supported type uses a path, and
        // this choice decides both normalization and the overlap rules below.
        val locatorType = if (source.type == SourceType.GUANGYAPAN || source.type == SourceType.PAN123) {
            ScopeLocatorType.FOLDER_ID
        } else {
            ScopeLocatorType.PATH
        }
        val normalized = normalizeLocator(source.type, locatorValue, locatorType)
        val existing = resourceLibraryScopeDao.getBySourceId(source.id)
        // A scope that is already stored is returned unchanged, so "movies/" and "/movies" on SMB
        // both normalize to "movies" and yield one scope.
        existing.firstOrNull {
            it.locatorType == locatorType.name &&
                normalizeLocator(source.type, it.locatorValue, locatorType) == normalized
        }?.let { return@withTransaction it }

        // Paths may not nest: with "movies" stored, "movies/action" fails the first check, and
        // with "movies/action" stored, "movies" fails the second; a stored root makes every new
        // path fail the first.
        if (locatorType == ScopeLocatorType.PATH) {
            check(
                existing.none {
                    isWithinPath(normalizeLocator(source.type, it.locatorValue, locatorType), normalized)
                }
            ) { "父级已包含，请先取消父级范围" }
            check(
                existing.none {
                    isWithinPath(normalized, normalizeLocator(source.type, it.locatorValue, locatorType))
                }
            ) { "已存在子范围，请先取消子范围后再选择父级" }
        } else if (normalized.isNotBlank() && existing.any { it.locatorValue.isBlank() }) {
            // Folder ids are compared without any hierarchy, so only a stored root blocks a new
            // non-root id.
            error("根目录已包含，请先取消根范围")
        }

        // Blank display values fall back to "/" so the row always has something to show.
        val scope = ResourceLibraryScopeEntity(
            id = buildScopeId(source.id, locatorType, normalized),
            sourceId = source.id,
            locatorType = locatorType.name,
            locatorValue = normalized,
            displayPath = displayPath.ifBlank { "/" },
            displayName = displayName.ifBlank { "/" }
        )
        resourceLibraryScopeDao.insert(scope)
        Timber.i(
            "[Scope] added sourceId=%s scopeId=%s type=%s locator=%s display=%s",
            source.id,
            scope.id,
            scope.locatorType,
            scope.locatorValue,
            scope.displayPath
        )
        scope
    }

    suspend fun findRootScope(source: MediaSourceEntity): ResourceLibraryScopeEntity? {
        if (!supportsCustomScanFolders(source.type)) return null
        val scopes = resourceLibraryScopeDao.getBySourceId(source.id)
        scopes.firstOrNull { it.locatorValue.isBlank() }?.let { return it }
        // A source with no scopes gets a root scope named after it; a source with only sub-folder
        // scopes gets none, and null is returned.
        return if (scopes.isEmpty()) insertScope(source, "", "/", source.name) else null
    }

    suspend fun removeScope(scopeId: String): Int = database.withTransaction {
        // An unknown id does nothing and reports zero hidden items.
        val scope = resourceLibraryScopeDao.getById(scopeId) ?: return@withTransaction 0
        // Media under the scope is hidden rather than deleted, so its metadata stays; this count
        // is the method's result.
        val hidden = mediaDao.hideByScopeId(scope.id)
        resourceLibraryScopeDao.deleteById(scope.id)
        Timber.i(
            "[Scope] removed sourceId=%s scopeId=%s hidden=%d; metadata retained",
            scope.sourceId,
            scope.id,
            hidden
        )
        hidden
    }

    suspend fun refreshScopes(source: MediaSourceEntity) = database.withTransaction {
        if (supportsCustomScanFolders(source.type)) {
            val scopes = resourceLibraryScopeDao.getBySourceId(source.id)
            val existingRoot = scopes.any { it.locatorValue.isEmpty() }
            val legacyRootVisible = scopes.isEmpty() &&
                mediaDao.getCountBySourceAndScope(source.id, "").first() > 0
            // A root scope is added only when the source has no scopes at all, which also covers
            // media already stored with an empty scope id.
            if (!existingRoot && (scopes.isEmpty() || legacyRootVisible)) {
                findRootScope(source)
            }
        }
    }

    suspend fun getScopesBySourceId(sourceId: String): List<ResourceLibraryScopeEntity> {
        return resourceLibraryScopeDao.getBySourceId(sourceId)
    }

    /**
     * Other source types have no scopes: insertScope rejects them and findRootScope returns null.
     */
    fun supportsCustomScanFolders(sourceType: SourceType): Boolean =
        sourceType in arrayOf(
            SourceType.SMB,
            SourceType.WEBDAV,
            SourceType.BAIDUPAN,
            SourceType.GUANGYAPAN,
            SourceType.PAN123
        )

    private fun normalizeLocator(
        sourceType: SourceType,
        locator: String,
        locatorType: ScopeLocatorType
    ): String {
        return when (locatorType) {
            // Folder ids keep their text apart from surrounding whitespace and one leading slash.
            ScopeLocatorType.FOLDER_ID -> locator.trim().removePrefix("/")
            // Drops the query part, unifies separators and collapses empty segments.
            ScopeLocatorType.PATH -> locator
                .substringBefore('?')
                .replace('\\', '/')
                .split('/')
                .filter { it.isNotBlank() }
                .joinToString("/")
                .let {
                    // BAIDUPAN paths get a leading slash, e.g. "\a//b?x=1" becomes "/a/b" while
                    // other types give "a/b"; the root stays empty for every type.
                    if (sourceType == SourceType.BAIDUPAN && it.isNotBlank()) "/$it" else it
                }
        }
    }

    // An empty parent path stands for the source root and covers every path.
    private fun isWithinPath(parent: String, child: String): Boolean =
        parent.isEmpty() || parent != child && child.startsWith("$parent/")

    /**
     * Builds a name-based UUID from the source id, the locator type and the normalized value, so
     * the same scope always gets the same id.
     */
    internal fun buildScopeId(
        sourceId: String,
        locatorType: ScopeLocatorType,
        locatorValue: String
    ): String =
        UUID.nameUUIDFromBytes(
            "$sourceId|${locatorType.name}|$locatorValue".toByteArray(StandardCharsets.UTF_8)
        ).toString()

}
