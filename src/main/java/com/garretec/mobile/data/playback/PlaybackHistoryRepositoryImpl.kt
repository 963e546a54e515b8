/*
 * Stores and reads playback progress through HistoryDao, and uses MediaDao to fill in the source
 * id, tmdbId and mediaType of local entries and to find orphaned history. Records are keyed by
 * media path plus source id. When a ProgressSyncManager is supplied, progress saves that carry a
 * sync event and every watched or remove change go to it instead of straight to the DAO. Several
 * read methods log failures and fall back to null or an empty list, while saveProgress and
 * updateWatchedState log and rethrow.
 */
package com.garretec.mobile.data.playback

import com.garretec.mobile.data.garretec.progress.ProgressSyncManager
import com.garretec.mobile.domain.playback.HistoryKey
import com.garretec.mobile.domain.playback.PlaybackHistoryRepository
import com.garretec.mobile.domain.playback.ProgressSyncEvent
import com.garretec.tv.data.database.dao.HistoryDao
import com.garretec.tv.data.database.dao.MediaDao
import com.garretec.tv.data.database.entity.PlaybackHistory
import java.io.File
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import timber.log.Timber

/**
 * With progressSync left null, every write goes straight to the local database.
 */
class PlaybackHistoryRepositoryImpl(
    private val historyDao: HistoryDao,
    private val mediaDao: MediaDao,
    private val progressSync: ProgressSyncManager? = null,
) : PlaybackHistoryRepository {
    /**
     * Save or update playback progress
     */
    override suspend fun saveProgress(history: PlaybackHistory) {
        // Passing no sync event means this overload always inserts through historyDao, even when a
        // sync manager exists.
        saveProgress(history, null)
    }

    override suspend fun getProgress(keys: List<HistoryKey>): Map<HistoryKey, PlaybackHistory> {
        // Rows are fetched by distinct path in chunks of 900, then keyed by (mediaPath, sourceId)
        // and filtered to the requested pairs. A path query can return rows for other sources:
        // with key (a, s1) and stored rows (a, s1) and (a, s2), only (a, s1) is returned. Keys
        // with no row are absent from the map.
        val requested = keys.toSet()
        return keys
            .map { it.mediaPath }
            .distinct()
            .chunked(900)
            .flatMap { historyDao.getByMediaPaths(it) }
            .associateBy { HistoryKey(it.mediaPath, it.sourceId) }
            .filterKeys { it in requested }
    }

    override suspend fun saveProgress(history: PlaybackHistory, sync: ProgressSyncEvent?) {
        try {
            // A failed require throws IllegalArgumentException, which the catch below logs and
            // rethrows.
            require(history.mediaPath.isNotBlank()) { "Media path cannot be blank" }
            require(history.positionTicks >= 0) { "Position ticks must be non-negative" }
            history.durationTicks?.let {
                require(it >= 0) { "Duration ticks must be non-negative" }
            }
            // EMBY and PLEX records get an empty source id. Other types keep a non-blank sourceId,
            // or else take the sourceId of the first media row with the same path, or "" if there
            // is none.
            val resolvedSourceId =
                if (history.sourceType in listOf("EMBY", "PLEX")) {
                    // Emby/Plex 历史不保存本地 sourceId
                    ""
                } else {
                    history.sourceId.takeIf { it.isNotBlank() }
                        ?: mediaDao.getByPath(history.mediaPath).firstOrNull()?.sourceId.orEmpty()
                }
            // 从本地影视库记录补全 tmdbId/mediaType
            val localMedia = resolvedSourceId.takeIf { it.isNotBlank() }?.let {
                mediaDao.getByPathAndSource(history.mediaPath, it)
            }
            // Values already on the history record take priority; the local media row only fills
            // tmdbId or mediaType when they are null.
            val historyToSave = history.copy(
                sourceId = resolvedSourceId,
                tmdbId = history.tmdbId ?: localMedia?.tmdbId,
                mediaType = history.mediaType ?: localMedia?.mediaType,
            )
            // Copying the property into a local val lets the null check smart-cast it.
            val manager = progressSync
            // The manager is used only when both a sync event and a manager exist; in that case
            // this method skips the DAO insert.
            if (sync != null && manager != null) {
                manager.syncProgress(
                    history = historyToSave,
                    realPositionMs = sync.realPositionMs,
                    durationMs = sync.durationMs,
                    finished = sync.finished,
                    trigger = sync.trigger,
                )
            } else {
                historyDao.insert(historyToSave)
            }
            // A blank source id is logged as "remote".
            Timber.d(
                "[History] saved path=%s sourceId=%s",
                history.mediaPath,
                resolvedSourceId.ifBlank { "remote" },
            )
            Timber.d(
                "Saved progress for ${history.mediaPath}: ${history.positionTicks} ticks"
            )
        } catch (e: Exception) {
            Timber.e(
                e,
                "Failed to save progress for ${history.mediaPath}"
            )
            throw e
        }
    }

    /**
     * Get playback progress by media path
     */
    override suspend fun getProgress(mediaPath: String): PlaybackHistory? {
        return try {
            // A failure returns null, which callers cannot tell apart from a missing record.
            historyDao.getByMediaPath(mediaPath)
        } catch (e: Exception) {
            Timber.e(
                e,
                "Failed to get progress for $mediaPath"
            )
            null
        }
    }

    /**
     * Unlike the single-path overload, this one has no catch, so DAO exceptions reach the caller.
     */
    override suspend fun getProgress(mediaPath: String, sourceId: String): PlaybackHistory? =
        historyDao.getByMediaPathAndSource(mediaPath, sourceId)

    override suspend fun markAsWatched(mediaPath: String, sourceId: String) =
        updateWatchedState(mediaPath, sourceId, watched = true)

    /**
     * 有同步管理器时交由其处理；
     * 否则在本地处理：watched=true 且已知时长时把进度置为时长，其余情况删除本地记录。
     */
    private suspend fun updateWatchedState(mediaPath: String, sourceId: String, watched: Boolean) {
        try {
            val manager = progressSync
            if (manager != null) {
                manager.syncWatched(mediaPath, sourceId, watched)
            } else {
                // The entity is loaded only when marking watched, so a remove always falls through
                // to the delete. For example, durationTicks 5000 sets positionTicks to 5000 and
                // refreshes lastPlayedDate, while a null or zero duration deletes the record even
                // when marking watched.
                val entity = if (watched) historyDao.getByMediaPathAndSource(mediaPath, sourceId) else null
                val duration = entity?.durationTicks ?: 0L
                if (entity != null && duration > 0L) {
                    historyDao.insert(
                        entity.copy(
                            positionTicks = duration,
                            lastPlayedDate = System.currentTimeMillis(),
                        )
                    )
                } else {
                    historyDao.deleteByMediaPathAndSource(mediaPath, sourceId)
                }
            }
            Timber.i(
                "[History] %s path=%s sourceId=%s",
                if (watched) "markWatched" else "remove",
                mediaPath,
                sourceId.ifBlank { "remote" },
            )
        } catch (e: Exception) {
            // The same message is logged for both the watched and the remove paths.
            Timber.e(
                e,
                "Failed to remove continue watching item $mediaPath",
            )
            throw e
        }
    }

    /**
     * With a manager this calls syncWatched with false; without one the local record is deleted.
     */
    override suspend fun removeFromContinueWatching(mediaPath: String, sourceId: String) =
        updateWatchedState(mediaPath, sourceId, watched = false)

    /**
     * On an upstream error, catch emits one empty list and the flow then completes without
     * retrying.
     */
    override fun getContinueWatchingFlow(limit: Int): kotlinx.coroutines.flow.Flow<List<PlaybackHistory>> =
        historyDao.getContinueWatchingFlow(limit)
            .catch { e ->
                Timber.e(e, "Continue watching flow error")
                emit(emptyList())
            }

    /**
     * Get continue watching list
     */
    override suspend fun getContinueWatching(limit: Int): List<PlaybackHistory> {
        return try {
            // A failure returns an empty list, the same as having no history.
            historyDao.getContinueWatching(limit)
        } catch (e: Exception) {
            Timber.e(e, "Failed to get continue watching list")
            emptyList()
        }
    }

    /**
     * Delete playback progress
     */
    override suspend fun deleteProgress(mediaPath: String) {
        try {
            // This deletes by path alone, covering every source id for it. Errors are only logged,
            // unlike in saveProgress.
            historyDao.deleteByMediaPath(mediaPath)
            Timber.d("Deleted progress for $mediaPath")
        } catch (e: Exception) {
            Timber.e(
                e,
                "Failed to delete progress for $mediaPath"
            )
        }
    }

    /**
     * Clean orphan records
     *
     * Remove history records for local files that are no longer in the library
     * and no longer exist on disk.
     *
     * @return Number of records removed
     */
    override suspend fun cleanOrphanRecords(): Int {
        return try {
            // 获取所有历史记录
            val historyRecords = historyDao.getAll()
            if (historyRecords.isEmpty()) {
                Timber.d("No playback history to clean")
                return 0
            }

            // 获取所有媒体项的路径集合
            val allMedia = mediaDao.getAll()
            // Paths found in the library are kept without checking the disk.
            val mediaPaths = allMedia.map { it.localPath }.toSet()

            // 找出孤立的历史记录
            val orphanPaths = historyRecords
                .mapNotNull { history ->
                    val path = history.mediaPath
                    // The order of the branches matters. Emby, Plex, pan123 and baidu paths are
                    // always kept. Library paths, then smb, guangya and nfs, then http(s) paths
                    // are kept as well. Only the remaining paths are checked on disk.
                    when {
                        path.startsWith("emby://") ||
                            path.startsWith("plex://") ||
                            path.startsWith("pan123://") ||
                            path.startsWith("baidu://") -> null
                        path in mediaPaths -> null
                        path.startsWith("smb://") ||
                            path.startsWith("guangya://") ||
                            path.startsWith("nfs://") -> null
                        path.startsWith("http://") ||
                            path.startsWith("https://") -> null
                        else -> {
                            // If the existence check throws, the file counts as missing, so its
                            // history is removed.
                            val exists = try {
                                File(path).exists()
                            } catch (e: Exception) {
                                Timber.w(e, "Failed to check file existence: $path")
                                false
                            }
                            if (!exists) {
                                path
                            } else {
                                null
                            }
                        }
                    }
                }

            if (orphanPaths.isEmpty()) {
                Timber.d("No orphan records found")
                return 0
            }

            // 删除孤立记录
            val removedCount = orphanPaths.sumOf { path ->
                historyDao.deleteByMediaPath(path)
                1
            }

            val message = "Cleaned $removedCount orphan playback records"
            Timber.i(message)

            removedCount
        } catch (e: Exception) {
            Timber.e(
                e,
                "Failed to clean orphan records"
            )
            // Any failure during cleanup reports 0 removed, even if some deletes had already run.
            0
        }
    }
}
