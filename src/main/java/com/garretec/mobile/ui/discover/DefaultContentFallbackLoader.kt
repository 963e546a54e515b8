/*
 * Loads the default discovery content for one source through the view model's use case, logging
 * any exception and returning an empty list instead.
 */
package com.garretec.mobile.ui.discover

import content.ContentSource
import timber.log.Timber

class DefaultContentFallbackLoader(

    private val viewModel: DiscoverViewModel,
    private val sourceId: String,
    private val source: ContentSource
) {
    /**
     * As an operator invoke, an instance is called like a function, for example loader().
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
