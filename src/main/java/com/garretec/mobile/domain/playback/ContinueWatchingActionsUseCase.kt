/*
 * Marks a continue-watching entry as watched, or removes it, by writing the change back to the
 * Emby server first and updating local history only after that succeeds. Both public methods run
 * on the IO dispatcher and share writeBackEmby. It returns the paths to update, or null to skip
 * the local update.
 */
package com.garretec.mobile.domain.playback

import com.garretec.mobile.data.emby.EmbyMediaIdParser
import com.garretec.mobile.domain.emby.SyncEmbyResumeUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * 继续观看详情面板的动作用例：「移除」与「标记已观看」共享同一条管线——
 * 从 mediaPath 解析出 sourceId+itemId，在最近 [SIBLING_SCAN_LIMIT] 条继续观看项中
 * 找出同一 sourceId+itemId 的 EMBY 条目，写回服务端后把这些 path 一并在本地更新。
 */
class ContinueWatchingActionsUseCase(
    private val playbackHistoryRepository: PlaybackHistoryRepository,
    private val syncEmbyResumeUseCase: SyncEmbyResumeUseCase?
) {
    /** @return false 表示服务端写回失败，此时不更新本地。 */
    suspend fun markWatched(item: ContinueWatchingItem): Boolean = withContext(Dispatchers.IO) {
        Timber.i("[ContinueWatching] 标记已观看 path=%s source=%s", item.historyMediaPath, item.sourceType)
        val paths = writeBackEmby(item, watched = true) ?: return@withContext false
        // Each sibling path is updated with the tapped item's historySourceId, not with the
        // sibling's own source id.
        paths.forEach { path ->
            playbackHistoryRepository.markAsWatched(path, item.historySourceId)
        }
        true
    }

    /** @return false 表示服务端写回失败，此时不更新本地。 */
    suspend fun remove(item: ContinueWatchingItem): Boolean = withContext(Dispatchers.IO) {
        Timber.i("[ContinueWatching] 移除 path=%s source=%s", item.historyMediaPath, item.sourceType)
        val paths = writeBackEmby(item, watched = false) ?: return@withContext false
        paths.forEach { path ->
            playbackHistoryRepository.removeFromContinueWatching(path, item.historySourceId)
        }
        true
    }

    /**
     * 解析出需要在本地更新的 mediaPath 列表（EMBY 条目附带匹配的条目），并对 EMBY 条目写回服务端。
     * 返回 null 表示服务端写回失败，调用方无需再写本地。
     */
    private suspend fun writeBackEmby(item: ContinueWatchingItem, watched: Boolean): List<String>? {
        // Non-Emby items get no server write, and only their own path is updated locally.
        if (item.sourceType != "EMBY") return listOf(item.historyMediaPath)
        val id = EmbyMediaIdParser.parse(item.historyMediaPath)
        // If the path can't be parsed, there are no siblings, but the item's own path is still
        // written back and updated.
        val siblingPaths = if (id == null) emptyList() else
            playbackHistoryRepository.getContinueWatching(SIBLING_SCAN_LIMIT)
                .asSequence()
                .filter { it.sourceType == "EMBY" }
                .mapNotNull { h -> EmbyMediaIdParser.parse(h.mediaPath)?.let { h to it } }
                .filter { (_, embyId) -> embyId.sourceId == id.sourceId && embyId.itemId == id.itemId }
                .map { it.first.mediaPath }
                .toList()
        val writeBackPath = item.historyMediaPath
        val syncer = syncEmbyResumeUseCase
        // Without a syncer the local update still goes ahead, so this returns paths rather than
        // null.
        if (syncer == null) {
            Timber.w("[EmbyUserData] 未注入同步用例，跳过服务端写回")
            return (listOf(writeBackPath) + siblingPaths).distinct()
        }
        // When watched is true the item is marked played on the server; otherwise it is dropped
        // from the server's resume list.
        val ok = if (watched) syncer.markPlayedOnServer(writeBackPath)
        else syncer.removeFromServerResume(writeBackPath)
        Timber.i("[EmbyUserData] 服务端写回结果 markWatched=%s ok=%s", watched, ok)
        if (!ok) return null
        // distinct removes the item's own path when it also appears among the scanned siblings, so
        // [a] + [a, b] becomes [a, b].
        return (listOf(writeBackPath) + siblingPaths).distinct()
    }

    private companion object {
        // 查找匹配条目时扫描的继续观看项条数上限
        const val SIBLING_SCAN_LIMIT = 200
    }
}
