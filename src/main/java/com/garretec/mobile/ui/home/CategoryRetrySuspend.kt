/*
 * Reloads one category row. It first marks the row Loading, then fetches its items, taking the
 * TMDB path for TMDB sources and the Emby tracking use case otherwise. It finally stores either a
 * Success with the items or an Error built from the exception.
 */
package com.garretec.mobile.ui.home

import com.garretec.tv.data.database.entity.MediaSourceEntity
import kotlinx.coroutines.withTimeout
import com.garretec.mobile.ui.home.MediaCategory
import timber.log.Timber

private suspend fun HomeViewModel.CategoryRetrySuspend(
    category: MediaCategory,
    source: MediaSourceEntity,
) {
    applyCategoryRowState(
        UiState.Loading(
            categoryId = category.id,
            sourceId = source.id,
            category = category
        )
    )
    try {
        // After 10,000 ms, withTimeout throws a cancellation exception, which the Exception catch
        // below turns into an Error row.
        val items = withTimeout(10_000L) {
            if (source.type == MediaSourceType.TMDB) fetchTmdbCategoryOrCached(source, category)
            else embyTrackingUseCase.getCategoryContent(source.id, category, null)
        }
        applyCategoryRowState(
            UiState.Success(
                categoryId = category.id,
                sourceId = source.id,
                category = category,
                items = items
            )
        )
    } catch (e: Exception) {
        Timber.e(e, "📂 [Home] Retry failed for category ${category.name}")
        applyCategoryRowState(
            UiState.Error(
                categoryId = category.id,
                sourceId = source.id,
                category = category,
                message = errorMessageFor(e)
            )
        )
    }
}
