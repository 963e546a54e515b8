/*
 * Wraps BackdropSection in FillColumn as one lazy-list item and forwards its inputs unchanged.
 */
package com.garretec.mobile.ui.detail

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.garretec.mobile.ui.detail.models.RichDetailMeta
import com.garretec.mobile.ui.detail.models.RichImage

@Composable
internal fun LazyItemScope.DetailHeaderItem(
    isVisible: Boolean,
    meta: RichDetailMeta?,
    onClick: (List<RichImage>) -> Unit,
    isTrailerReady: Boolean,
) {
    FillColumn {
        // isVisible becomes showBackdrops and isTrailerReady becomes showFallback. A null meta is
        // passed through as is.
        BackdropSection(
            showBackdrops = isVisible,
            meta = meta,
            onBackdropClick = onClick,
            showFallback = isTrailerReady,
        )
    }
}
