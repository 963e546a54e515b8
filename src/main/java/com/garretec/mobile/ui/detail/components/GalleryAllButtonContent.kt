/*
 * Draws a row label that fills the gallery "all" string resource with the held list's size, shown
 * in the accent color at 13 sp.
 */
package com.garretec.mobile.ui.detail.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.garretec.mobile.R
import com.garretec.mobile.ui.theme.ColorsAccessor
import com.garretec.mobile.ui.theme.accentColor

/**
 * TextButton 的内容：显示带图片总数的“全部”文字。
 */
internal class ItemPlaceholderContent(
    private val items: List<*>,
) {
    @Composable
    operator fun RowScope.invoke() {
        // Only the list's size is read, so elements of any type work, and an empty list passes
        // zero as the format argument.
        Text(
            text = stringResource(
                R.string.detail_gallery_all,
                items.size,
            ),
            color = ColorsAccessor.accentColor,
            fontSize = 13.sp,
        )
    }
}
