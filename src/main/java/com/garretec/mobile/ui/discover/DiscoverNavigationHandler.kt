/*
 * Routes a tapped Discover item to one of three navigation callbacks after dismissing input focus.
 * Person items stop at the first check, so no hideKeyboard, log or callback happens for them.
 * Otherwise hideKeyboard runs first and the route is logged. The series prefix then chooses
 * between the series callback and the other two, and openSourceFirst is only consulted for
 * non-series items.
 */
package com.garretec.mobile.ui.discover

import android.content.Context
import android.view.View
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import app.discover.DiscoveryUiModel
import androidx.compose.ui.focus.FocusRequester
import timber.log.Timber

/**
 * 发现页 item 点击处理。
 *
 * 人物条目直接忽略；进入详情前先 [hideKeyboard] 收起键盘 + 清除焦点；
 * 系列（itemId 以 `series://` 开头）优先使用 [onSeriesClick]（默认 seriesKey，
 * 缺失时从 itemId 截掉前缀），其余若 [openSourceFirst] 为 true 走 [onSourceBrowseClick]，
 * 否则走 [onAggregatedClick]，并回传 embySourceId。
 */
class DiscoverNavigationHandler(
    private val onSeriesClick: (seriesKey: String, embySourceId: String?) -> Unit,
    private val onSourceBrowseClick: (mediaId: String, embySourceId: String?) -> Unit,
    private val onAggregatedClick: (mediaId: String, embySourceId: String?) -> Unit,
    private val keyboardController: SoftwareKeyboardController?,
    private val focusManager: FocusManager,
    private val focusHelper: FocusRequester,
    private val context: Context,
    private val view: View,
) {

    operator fun invoke(item: DiscoveryUiModel, openSourceFirst: Boolean) {
        if (item.isPerson) return

        hideKeyboard(keyboardController, focusManager, focusHelper, context, view)

        val logger = Timber.Forest
        logger.tag("Discover")
        logger.i(
            "[DetailSource] Discover navigate sourceType=%s isSeries=%s source=%s mediaId=%s entry=%s",
            item.sourceType,
            item.itemId.startsWith("series://"),
            item.embySourceId,
            item.itemId,
            if (openSourceFirst) "sourceBrowse" else "aggregated",
        )

        val isSeries = item.itemId.startsWith("series://")
        if (isSeries) {
            val key = item.seriesKey ?: item.itemId.removePrefix("series://")
            onSeriesClick(key, item.embySourceId)
            return
        }

        // embySourceId goes unchanged, null included, to whichever callback runs.
        if (openSourceFirst) {
            onSourceBrowseClick(item.itemId, item.embySourceId)
        } else {
            onAggregatedClick(item.itemId, item.embySourceId)
        }
    }
}
