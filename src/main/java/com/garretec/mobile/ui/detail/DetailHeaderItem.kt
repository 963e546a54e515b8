package com.garretec.mobile.ui.detail

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.garretec.mobile.ui.detail.models.RichDetailMeta
import com.garretec.tv.data.model.UnifiedMediaItem

/**
 * Lets the backdrop sit as a single lazy-list item. All four arguments pass straight through to
 * BackdropSection unchanged.
 */
@Composable
internal fun LazyItemScope.DetailHeaderItem(
    isVisible: Boolean,
    meta: RichDetailMeta,
    onClick: (UnifiedMediaItem) -> Unit,
    isTrailerReady: Boolean,
) {
    FillColumn {
        BackdropSection(
            isVisible = isVisible,
            meta = meta,
            onClick = onClick,
            isTrailerReady = isTrailerReady,
        )
    }
}
