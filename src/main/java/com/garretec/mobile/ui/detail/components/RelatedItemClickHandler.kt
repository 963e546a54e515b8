package com.garretec.mobile.ui.detail.components

import com.garretec.mobile.ui.detail.models.RichRelatedItem
import timber.log.Timber

// Logs the click and forwards the item's TMDb id and media type.
class RelatedItemClickHandler(
    private val item: RichRelatedItem,
    private val onClick: (Int, String) -> Unit,
) : () -> Unit {
    override fun invoke() {
        Timber.i("[DetailCollection] click tmdbId=%d mediaType=%s title=%s", item.tmdbId, item.mediaType, item.title)
        // Only the id and media type are passed on. The title is used only in the log.
        onClick(item.tmdbId, item.mediaType)
    }
}
