package com.garretec.mobile.ui.home

import com.garretec.tv.data.model.UnifiedMediaItem

/**
 * UnifiedMediaItem 을 받아 아무것도 하지 않는 lambda.
 */
class MediaItemNoOpAction : (UnifiedMediaItem) -> Unit {
    /**
     * Returns Unit for every item, RemoteItem included, so clicks have no effect.
     */
    override fun invoke(it: UnifiedMediaItem) = Unit
}
