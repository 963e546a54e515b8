/*
 * A cold flow wrapper: each collect call collects the upstream flow again and routes its emissions
 * through EmbySourceFilterCollector, so collectors receive only EMBY sources.
 */
package com.garretec.mobile.ui.home

import com.garretec.tv.data.database.entity.MediaSourceEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Flow transformation for EMBY source filtering. */
internal class EmbySourceFlow(
    private val flow: Flow<List<MediaSourceEntity>>
) : Flow<List<MediaSourceEntity>> {
    override suspend fun collect(collector: FlowCollector<List<MediaSourceEntity>>) {
        flow.collect(EmbySourceFilterCollector(collector))
    }
}
