/*
 * Fetches default discovery content for a single source via the view model, with failures logged
 * and turned into an empty list.
 */
package com.garretec.mobile.ui.discover

import content.ContentSource
import timber.log.Timber

class DefaultContentLoader(

    private val viewModel: DiscoverViewModel,
    private val sourceId: String,
    private val source: ContentSource
) {
    /**
     * Calling the instance directly, as loader(), runs this load.
     */
    suspend operator fun invoke() =
        try {
            viewModel.discoveryDefaultContentUseCase(sourceId, source.type)

        } catch (e: Exception) {
            Timber.tag("Discover.Default")
            Timber.e(e, "❌ Load default content failed: sourceId=%s", sourceId)

            emptyList()
        }
}
