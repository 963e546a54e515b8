/*
 * Fills a lazy list with one row per media source followed by a footer, and reads the sources from
 * the shared UI state each time the list content is rebuilt.
 */
package com.garretec.mobile.ui.files

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambdaInstance
import com.garretec.tv.data.database.entity.MediaSourceEntity

class FileListContent2(
    val state: MutableState<FilesUiState>,
    val onClick: (MediaSourceEntity) -> Unit,
    val content: ScopeController,
    val onEdit: (MediaSourceEntity) -> Unit,
    val onDelete: (MediaSourceEntity) -> Unit,
    val onScan: (MediaSourceEntity) -> Unit,
    val onEditNfs: (Any?, Any?) -> Unit
) : (LazyListScope) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: LazyListScope) {
        // This one snapshot sets the item count and is also the list the content-type mapper and
        // row content index into, so the three stay in step.
        val sources: List<MediaSourceEntity> = state.value.sources
        // 每个源一项，不指定 key，contentType 取默认值
        p1.items(
            count = sources.size,
            key = null,
            contentType = SourceContentTypeMapper(NullContentType, sources),
            itemContent = composableLambdaInstance(
                802480018,
                true,
                SourceItemContent(sources, onClick, content, onEdit, onDelete, onScan, onEditNfs, state)
            ) as @Composable LazyItemScope.(Int) -> Unit
        )
        // The footer is added even when there are no sources, and because rows have no keys,
        // removing a source shifts per-row state to the next position.
        p1.item(content = FileListFooter.getFooterSlot())
    }
}
