/*
 * Renders one media card per call. It looks up the item at the given index in the held list and
 * gives the card a click action built from that item, the click callback and the context.
 */
package com.garretec.mobile.ui.detail.components

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.garretec.tv.data.model.UnifiedMediaItem

/**
 * 按索引渲染 [items] 中的媒体卡片，点击动作按 item、onItemClick、context 记忆。
 */
internal class MediaCardRenderer(
    private val items: List<UnifiedMediaItem>,
    private val onItemClick: (UnifiedMediaItem) -> Unit,
    private val context: Context,
) {
    @Composable
    operator fun invoke(index: Int, cardModifier: Modifier) {
        // The index must lie within the list, or the lookup throws.
        val item = items[index]
        // The action is remembered with item, callback and context as keys, so it is rebuilt only
        // when one of them changes.
        MediaItemCard(
            item = item,
            onClick = remember(item, onItemClick, context) { PlayItemAction(item, onItemClick, context) } as () -> Unit,
            modifier = cardModifier,
        )
    }
}
