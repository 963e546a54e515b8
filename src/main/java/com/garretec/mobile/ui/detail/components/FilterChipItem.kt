/*
 * Adds one clickable chip per filter string to a LazyList. Tapping a chip writes its string into
 * the shared selectedFilter state, and every chip reads that state to pick its background, text
 * color and font weight. A chip counts as selected only when its string equals selectedFilter
 * exactly, while the label lookup ignores case.
 */
package com.garretec.mobile.ui.detail.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garretec.mobile.R
import com.garretec.mobile.ui.theme.AppTheme
import java.util.Locale

/** 预告片类型筛选条的筛选项。 */
internal fun LazyListScope.filterChipItems(
    items: List<String>,
    selectedFilter: MutableState<String>,
) {
    // Chips come only from the list entries, so duplicate strings make duplicate chips that
    // highlight together.
    items(items) { cls ->
        val isSelected = (selectedFilter.value == cls)
        val chipShape = RoundedCornerShape(12.dp)
        // Unselected chips fall back to the surface-variant color at 30% opacity.
        val chipBg = if (isSelected) AppTheme.colors.accent else AppTheme.colors.surfaceVariant.copy(alpha = 0.3f)
        // The clip comes before background and clickable, so the fill and the touch ripple both
        // follow the rounded shape. The horizontal padding comes last, so it stays inside the
        // clickable area.
        val chipModifier = Modifier
            .clip(chipShape)
            .background(chipBg)
            .clickable { selectedFilter.value = cls }
            .padding(horizontal = 12.dp)
        Box(
            modifier = chipModifier,
            contentAlignment = Alignment.Center
        ) {
            // 类型代码映射为本地化标签；空串显示为“全部”，未知类型原样显示
            val localCls = when (cls.lowercase(Locale.ROOT)) {
                "trailer" -> stringResource(R.string.trailer_type_trailer)
                "teaser" -> stringResource(R.string.trailer_type_teaser)
                "bloopers" -> stringResource(R.string.trailer_type_bloopers)
                "featurette" -> stringResource(R.string.trailer_type_featurette)
                "clip" -> stringResource(R.string.trailer_type_clip)
                "behindthescenes", "behind_the_scenes", "behind the scenes" ->
                    stringResource(R.string.trailer_type_behind_the_scenes)
                "" -> stringResource(R.string.trailer_filter_all)
                else -> cls
            }
            // maxLines = 1 keeps a long unknown type string, which is shown as-is, from making the
            // chip taller.
            Text(
                text = localCls,
                color = if (isSelected) AppTheme.colors.onAccent else AppTheme.colors.textSecondary,
                fontSize = 11.sp,
                fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal,
                maxLines = 1
            )
        }
    }
}
