/*
 * Loads the next page of a Plex section and appends it to the shown items. The returned suspend
 * block sets isLoadingMore, requests items starting after those already loaded, and writes the
 * merged list, paging state and both caches only if browseGeneration and the section key still
 * match the values captured at launch. A failure clears the loading flag unless the browse has
 * moved on.
 */
package com.garretec.mobile.ui.files

import com.garretec.mobile.data.plex.PlexApi
import com.garretec.mobile.data.plex.PlexItemsPage
import com.garretec.tv.data.database.entity.MediaSourceEntity
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.update
import timber.log.Timber

/** 加载分区的下一页并追加到当前列表；浏览代数或分区已变化时丢弃结果 */
internal fun FilesViewModel.loadMore(
    source: MediaSourceEntity,
    state: FileBrowserUiState,
    sectionId: String,
    generation: Long
): suspend CoroutineScope.() -> Unit = {
    _uiState.update { it.copy(isLoadingMore = true) }
    try {
        val api: PlexApi = plexApiFactory(source.baseUrl, source.id)
        val page = state.currentPage + 1
        // The offset is the number of items already loaded, so with 50 items shown the request
        // starts at index 50.
        val start = state.items.size
        Timber.i("[PlexBrowse] loadMore: section=$sectionId, page=$page, start=$start, count=$pageSize")
        val result: PlexItemsPage = api.getSectionItems(sectionId, start, pageSize).getOrThrow()
        ensureActive()
        if (generation == browseGeneration && _uiState.value.sectionKey == state.sectionKey) {
            val newItems = result.items.map { toMediaItem(it, source.id) }
            val allItems = state.items + newItems
            // A totalSize of 0 or less is treated as unknown, and the total then falls back to the
            // loaded count.
            val reportedTotal = result.totalSize.takeIf { it > 0 }
            val hasMore = computeHasMore(allItems.size, newItems.size, reportedTotal)
            val total = reportedTotal ?: allItems.size
            Timber.i("[PlexBrowse] loadMore done: added=${newItems.size}, loaded=${allItems.size}/$total, hasMore=$hasMore")
            sectionItemsCache[state.sectionKey] = allItems
            sectionPagingCache[state.sectionKey] = FilesViewModel.PagingState(hasMore, total, page)
            _uiState.update {
                it.copy(
                    items = allItems,
                    hasMore = hasMore,
                    isLoadingMore = false,
                    totalCount = total,
                    currentPage = page
                )
            }
        }
    } catch (e: CancellationException) {
        // Cancellation is rethrown so the coroutine stops instead of being logged as a load
        // failure.
        throw e
    } catch (e: Exception) {
        if (generation == browseGeneration) {
            Timber.e(e, "[PlexBrowse] loadMore failed: section=$sectionId")
            _uiState.update { it.copy(isLoadingMore = false) }
        }
    }
}
