/*
 * Shows keywords and then reviews for meta, each only when its list has items and each followed by
 * its own section-height spacer.
 */
package com.garretec.mobile.ui.detail

import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.garretec.mobile.ui.detail.components.DetailReviews
import com.garretec.mobile.ui.detail.components.DetailSpacing
import com.garretec.mobile.ui.detail.components.KeywordsSection
import com.garretec.mobile.ui.detail.models.RichDetailMeta

/**
 * 关键词和评论区域组件。
 */
@Composable
fun ColumnScope.KeywordsAndReviewsSection(
    showDetails: Boolean,
    meta: RichDetailMeta?
) {
    if (showDetails) {
        // meta must be non-null whenever showDetails is true.
        if (meta!!.keywords.isNotEmpty()) {
            KeywordsSection(keywords = meta.keywords)
            Spacer(modifier = Modifier.height(DetailSpacing.Section.dp))
        }
        // Reviews are checked independently, so they still show, with a single gap above, when the
        // keyword list is empty.
        if (meta.reviews.isNotEmpty()) {
            DetailReviews(reviews = meta.reviews)
            Spacer(modifier = Modifier.height(DetailSpacing.Section.dp))
        }
    }
}
