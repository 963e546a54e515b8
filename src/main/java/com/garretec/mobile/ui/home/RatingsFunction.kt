/*
 * The ratings provider, which runs RatingsFetcher(item, viewModel).fetch() on Dispatchers.IO and
 * returns its result, possibly null.
 */
package com.garretec.mobile.ui.home

import com.garretec.tv.data.model.UnifiedMediaItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RatingsFunction(
    val viewModel: HomeViewModel
) : suspend (UnifiedMediaItem) -> RatingsData? {
    override suspend fun invoke(item: UnifiedMediaItem): RatingsData? {
        return withContext(Dispatchers.IO) { RatingsFetcher(item, viewModel).fetch() }
    }
}
