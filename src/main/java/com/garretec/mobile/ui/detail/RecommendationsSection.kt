/*
 * Shows the recommendations row when showRecommendations is true and the list has items, then a
 * section-height spacer so the next section keeps its gap.
 */
package com.garretec.mobile.ui.detail

import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.garretec.mobile.ui.detail.components.DetailSpacing
import com.garretec.mobile.ui.detail.components.RecommendationsRow
import com.garretec.mobile.ui.detail.models.RichDetailMeta
import com.garretec.mobile.ui.detail.models.RichRelatedItem

/**
 * 推荐区域组件。
 */
@Composable
fun ColumnScope.RecommendationsArea(
    showRecommendations: Boolean,
    meta: RichDetailMeta?,
    onItemClick: (RichRelatedItem, Int) -> Unit
) {
    if (showRecommendations) {
        // meta must be non-null whenever showRecommendations is true. The list is read once and
        // used for both the emptiness check and the row.
        val recommendations = meta!!.recommendations
        if (recommendations.isNotEmpty()) {
            RecommendationsRow(
                recommendations = recommendations,
                onClick = { item, index -> onItemClick(item, index) }
            )
            Spacer(modifier = Modifier.height(DetailSpacing.Section.dp))
        }
    }
}
