/*
 * Wraps CollectionSection in FillColumn as one lazy-list item, forwarding visibility, nullable
 * metadata and a click callback that receives the related item and an Int.
 */
package com.garretec.mobile.ui.detail

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.garretec.mobile.ui.detail.models.RichDetailMeta
import com.garretec.mobile.ui.detail.models.RichRelatedItem

@Composable
internal fun LazyItemScope.DetailInfoItem2(
    isVisible: Boolean,
    meta: RichDetailMeta?,
    content: (RichRelatedItem, Int) -> Unit,
) {
    FillColumn {
        CollectionSection(
            showCollection = isVisible,
            meta = meta,
            onItemClick = content,
        )
    }
}
