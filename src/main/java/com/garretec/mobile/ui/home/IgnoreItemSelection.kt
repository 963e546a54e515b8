package com.garretec.mobile.ui.home

import com.garretec.tv.data.model.UnifiedMediaItem

// Item callback that does nothing.
internal class IgnoreItemSelection : (UnifiedMediaItem) -> Unit {
    /**
     * Body stays empty, so every item passed in is dropped.
     */
    override fun invoke(item: UnifiedMediaItem) {
    }
}
