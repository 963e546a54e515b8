/*
 * Decorates a downstream collector, and PlexSourceFlow installs it so every upstream emission
 * reaches that collector filtered.
 */
package com.garretec.mobile.ui.home

import com.garretec.tv.data.database.entity.MediaSourceEntity
import com.garretec.tv.data.database.entity.SourceType
import kotlinx.coroutines.flow.FlowCollector

/** Collector that passes on only PLEX sources. */
internal class PlexSourceFilterCollector(
    private val collector: FlowCollector<List<MediaSourceEntity>>
) : FlowCollector<List<MediaSourceEntity>> {
    override suspend fun emit(value: List<MediaSourceEntity>) {
        // A list with no PLEX sources is still emitted as an empty list, so downstream also sees a
        // change to none.
        collector.emit(value.filter { it.type == SourceType.PLEX })
    }
}
