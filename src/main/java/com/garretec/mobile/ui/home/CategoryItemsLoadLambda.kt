/*
 * A suspending function object that asks the view model's use case for 20 items of one category
 * from one source.
 */
package com.garretec.mobile.ui.home

import kotlinx.coroutines.CoroutineScope

internal class CategoryItemsLoadLambda(
    private val viewModel: HomeViewModel,
    private val sourceId: String,
    private val categoryId: String
) : suspend (CoroutineScope) -> List<MediaItem> {
    override suspend fun invoke(scope: CoroutineScope): List<MediaItem> =
        viewModel.embyCategoryItemsUseCase(sourceId, categoryId, 20)
}
