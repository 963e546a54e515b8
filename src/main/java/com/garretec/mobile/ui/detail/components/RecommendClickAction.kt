/*
 * Logs the clicked recommendation and forwards its tmdbId and mediaType to onClick; the title is
 * only logged, never passed on.
 */
package com.garretec.mobile.ui.detail.components

import com.garretec.mobile.ui.detail.models.RichRelatedItem
import timber.log.Timber

/** 推荐卡片的 onClick 块 */
internal class RecommendClickAction(
    private val item: RichRelatedItem,
    private val onClick: (Int, String) -> Unit,
) : () -> Unit {
    override fun invoke() {
        Timber.i(
            "[Recommend] click tmdbId=%d mediaType=%s title=%s",
            item.tmdbId, item.mediaType, item.title,
        )
        onClick(item.tmdbId, item.mediaType)
    }
}
