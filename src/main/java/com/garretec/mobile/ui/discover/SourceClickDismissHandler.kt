/*
 * Forwards a tapped item to onItemClick with openSourceFirst always false, so the aggregated route
 * is taken whatever source is selected.
 */
package com.garretec.mobile.ui.discover

import app.discover.DiscoverSource
import app.discover.DiscoveryUiModel

/** 始终以 `onItemClick(item, false)` 调用：走聚合路由。 */
class SourceClickDismissHandler(
    private val onItemClick: (DiscoveryUiModel, Boolean) -> Unit,
    private val selection: DiscoverSource?,
) {
    operator fun invoke(item: DiscoveryUiModel) {
        val _openSourceFirst = selection?.isEmby == true
        onItemClick(item, false)
    }
}
