/*
 * Forwards a tapped item with openSourceFirst true only when a source is selected and its isEmby
 * is true; a null selection gives false.
 */
package com.garretec.mobile.ui.discover

import app.discover.DiscoverSource
import app.discover.DiscoveryUiModel

/** 以 `onItemClick(item, selection.isEmby)` 调用：Emby 源走源浏览入口。 */
class SourceClickHandler(
    private val onItemClick: (DiscoveryUiModel, Boolean) -> Unit,
    private val selection: DiscoverSource?,
) {
    operator fun invoke(item: DiscoveryUiModel) {
        onItemClick(item, selection?.isEmby == true)
    }
}
