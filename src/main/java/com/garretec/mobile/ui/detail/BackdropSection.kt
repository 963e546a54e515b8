/*
 * Emits either the backdrop gallery or a fallback gallery header, each followed by one
 * section-height spacer, so the next section keeps the same gap.
 */
package com.garretec.mobile.ui.detail

import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.garretec.mobile.ui.detail.components.BackdropGallery
import com.garretec.mobile.ui.detail.components.DetailSpacing
import com.garretec.mobile.ui.detail.components.GalleryHeader
import com.garretec.mobile.ui.detail.models.RichDetailMeta
import com.garretec.mobile.ui.detail.models.RichImage

/**
 * 背景图区域组件。
 */
@Composable
fun ColumnScope.BackdropSection(
    showBackdrops: Boolean,
    meta: RichDetailMeta?,
    onBackdropClick: (List<RichImage>) -> Unit,
    showFallback: Boolean
) {
    // showBackdrops takes priority over showFallback. When it is true the fallback is never shown,
    // so an empty backdrop list draws nothing at all.
    if (showBackdrops) {
        // meta must be non-null whenever showBackdrops is true.
        if (meta!!.backdrops.isNotEmpty()) {
            BackdropGallery(
                backdrops = meta.backdrops,
                onClick = onBackdropClick
            )
            Spacer(modifier = Modifier.height(DetailSpacing.Section.dp))
        }
    } else if (showFallback) {
        GalleryHeader()
        Spacer(modifier = Modifier.height(DetailSpacing.Section.dp))
    }
}
