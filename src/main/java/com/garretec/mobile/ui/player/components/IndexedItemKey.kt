package com.garretec.mobile.ui.player.components

import episode.AudioTrackInfo

internal class IndexedItemKey(
    private val items: List<AudioTrackInfo>,
) : (Any?) -> Any? {
    // Every track shares the same (null) content type.
    override fun invoke(p1: Any?): Any? {
        // The lookup throws if the index falls outside the list.
        val index: Int = (p1 as Number).toInt()
        val track = items[index]
        return null
    }
}
