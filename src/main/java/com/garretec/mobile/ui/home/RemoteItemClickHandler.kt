package com.garretec.mobile.ui.home

import com.garretec.tv.data.model.UnifiedMediaItem
import timber.log.Timber
import org.jellyfin.sdk.model.api.BaseItemKind

/**
 * RemoteItem 클릭 시 폴더/BoxSet 이면 목록을 열고, 아니면 emby:// URL 로 재생을 요청하는 lambda.
 */
class RemoteItemClickHandler(
    private val server: UiState.Success,
    private val onPlayUrl: (url: String, sourceId: String) -> Unit,
    private val onBoxSetClick: (sourceId: String, itemId: String, collectionType: String, title: String) -> Unit,
) : (UnifiedMediaItem) -> Unit {

    override fun invoke(item: UnifiedMediaItem) {
        // Only RemoteItem carries a jellyfinItem, so every other item type is ignored silently.
        if (item !is UnifiedMediaItem.RemoteItem) return
        val raw = item.jellyfinItem
        // isFolder is nullable, so null counts as not a folder. A BoxSet opens as a list even when
        // isFolder is false.
        val isContainer = raw.isFolder == true || raw.type == BaseItemKind.BOX_SET
        if (isContainer) {
            Timber.d("🎯 [HomeScreen] BoxSet/Folder clicked: id=${item.id}, title=${item.title}")
            onBoxSetClick(server.sourceId, item.id, "boxsets", item.title)
        } else {
            val playUrl = "emby://${server.sourceId}/${item.id}"
            onPlayUrl(playUrl, server.sourceId)
        }
    }
}
