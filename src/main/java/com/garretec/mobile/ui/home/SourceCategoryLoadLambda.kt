package com.garretec.mobile.ui.home

import com.garretec.tv.data.database.entity.MediaSourceEntity
import kotlinx.coroutines.CoroutineScope
import com.garretec.mobile.ui.home.MediaCategory

/** Loads up to 20 media items of one category from a single source. */
internal class SourceCategoryLoadLambda(
    private val viewModel: HomeViewModel,
    private val source: MediaSourceEntity,
    private val category: MediaCategory
) : suspend (CoroutineScope) -> List<MediaItem> {
    /**
     * Only source.id and category.id reach the use case, along with 20 as the item count.
     */
    override suspend fun invoke(scope: CoroutineScope): List<MediaItem> =
        viewModel.embyCategoryItemsUseCase(source.id, category.id, 20)
}
