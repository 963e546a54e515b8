/*
 * Routes a clicked media item to one of two navigation callbacks. The class implements the
 * function type (UnifiedMediaItem) -> Unit, so an instance can be passed wherever a plain click
 * lambda is expected. Series items go to onSeriesClick with a series key and source id; every
 * other item goes to onDetailClick with an item id and source id.
 */
package com.garretec.mobile.ui.home

import com.garretec.mobile.ui.navigation.toMediaNavigationTarget
import com.garretec.mobile.ui.navigation.toSeriesNavigationTarget
import com.garretec.tv.data.model.UnifiedMediaItem
import timber.log.Timber

class ItemClickHandler(
    val onSeriesClick: (String, String) -> Unit,
    val onDetailClick: (String, String) -> Unit,
) : (UnifiedMediaItem) -> Unit {
    override fun invoke(item: UnifiedMediaItem) {
        Timber.d("[HomeScreen] Item clicked: id=${item.id}, title=${item.title}, sourceId=${item.sourceId}, type=${item::class.simpleName}")
        when (item) {
            is UnifiedMediaItem.SeriesItem -> {
                // When toSeriesNavigationTarget returns null, the click is dropped: nothing
                // navigates and nothing beyond the first log line is written.
                var seriesTarget = toSeriesNavigationTarget(item)
                if (seriesTarget != null) {
                    Timber.d("[HomeScreen] Navigating to series: seriesKey=${seriesTarget.seriesKey}, embySourceId=${seriesTarget.embySourceId}")
                    this.onSeriesClick.invoke(seriesTarget.seriesKey, seriesTarget.embySourceId)
                }
            }
            else -> {
                // The else branch covers every non-series subtype, and its result is used without
                // a null check.
                var mediaTarget = toMediaNavigationTarget(item)
                Timber.d("[HomeScreen] Navigating to detail: detailKey=${mediaTarget.itemId}, embySourceId=${mediaTarget.embySourceId}")
                this.onDetailClick.invoke(mediaTarget.itemId, mediaTarget.embySourceId)
            }
        }
    }
}
