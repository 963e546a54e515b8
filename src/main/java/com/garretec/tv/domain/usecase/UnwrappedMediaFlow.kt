/*
 * Wraps an upstream Flow so every collection routes each list through UnwrappedMediaCollector,
 * yielding aggregated media lists.
 */
package com.garretec.tv.domain.usecase

import com.garretec.tv.data.database.model.MediaItemWithUserData
import com.garretec.tv.data.model.UnifiedMediaItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * 自定义 Flow 实现，支持在 collect 时使用 Mutex 保护
 */
internal class UnwrappedMediaFlow(
    private val upstream: Flow<List<MediaItemWithUserData>>,
    private val aggregator: MediaAggregator,
) : Flow<List<UnifiedMediaItem>> {
    override suspend fun collect(collector: FlowCollector<List<UnifiedMediaItem>>) {
        // Each collect call builds a new collector. Concurrent collections share only the
        // aggregator and its mutex.
        upstream.collect(
            UnwrappedMediaCollector(collector, aggregator),
        )
    }
}
