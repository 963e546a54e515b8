/*
 * Draws the same fixed box for every loading item, whatever its index, using the theme's
 * surfaceVariant colour.
 */
package com.garretec.mobile.ui.detail.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

/** 加载中的占位项 */
class PlaceholderItemContent {
    @Composable
    operator fun invoke(lazyItemScope: LazyItemScope, index: Int) {
        // RoundedCornerShape(10) takes a percent, so each corner is 10% of the 60 dp side, which
        // is 6 dp. Clip comes before background so the fill stays inside the rounded shape.
        Box(
            modifier = Modifier
                .height(60.dp)
                .width(160.dp)
                .clip(RoundedCornerShape(10))
                .background(MaterialTheme.colorScheme.surfaceVariant),
        )
    }
}
