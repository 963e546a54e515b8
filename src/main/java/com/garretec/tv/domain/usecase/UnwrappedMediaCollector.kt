/*
 * Turns each upstream list of MediaItemWithUserData into an aggregated UnifiedMediaItem list. It
 * keeps only each item's media and aggregates while holding the aggregator's mutex.
 */
package com.garretec.tv.domain.usecase

import com.garretec.tv.data.database.model.MediaItemWithUserData
import com.garretec.tv.data.model.UnifiedMediaItem
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.sync.withLock

/**
 * 自定义 FlowCollector，使用 Mutex 保护聚合操作
 */
internal class UnwrappedMediaCollector(
    private val downstream: FlowCollector<List<UnifiedMediaItem>>,
    private val aggregator: MediaAggregator,
) : FlowCollector<List<MediaItemWithUserData>> {
    override suspend fun emit(value: List<MediaItemWithUserData>) {
        val items = value.map { it.media }
        val aggregated = aggregator.aggregationMutex.withLock {
            aggregator.aggregate(items)
        }
        // Emitting after the lock is released keeps a slow downstream from blocking other
        // aggregations.
        downstream.emit(aggregated)
    }
}
