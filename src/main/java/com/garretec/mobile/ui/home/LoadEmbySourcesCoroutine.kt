/*
 * Loads home-screen data from Emby media sources. It first resets the UI state for the given
 * sources on the main thread, then fetches each source's categories in parallel under a shared
 * semaphore, and then loads each category's items concurrently. Results are written into the view
 * model's state as they arrive, per source and per category row. A failure becomes an error state
 * for that source or row instead of failing the whole load, and cancellation is rethrown at both
 * levels so it still propagates.
 */
package com.garretec.mobile.ui.home

import com.garretec.mobile.data.emby.TokenExpiredException
import com.garretec.tv.data.database.entity.MediaSourceEntity
import emby.category.CategoriesState
import emby.category.EmbyCategoryUiModel
import emby.category.LoadFailure
import java.net.SocketTimeoutException
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.withPermit
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import app.resources.StringResources
import timber.log.Timber

/**
 * Resets the home state for [embySources] on the main thread, then loads
 * every source in parallel.
 */
internal suspend fun HomeViewModel.loadEmbySources(embySources: List<MediaSourceEntity>) {
    coroutineScope {
        // The reset finishes before any fetch starts, so stale items are cleared and every source
        // starts Idle before results arrive.
        withContext(Dispatchers.Main) {
            resetHomeState(embySources)
        }

        // awaitAll suspends until every source is done; fetchEmbySource handles its own
        // non-cancellation errors, so one failing source does not cancel the others.
        embySources.map { emby -> async { fetchEmbySource(emby) } }.awaitAll()
    }
}

/**
 * Replaces the per-source maps wholesale: sources missing from embySources disappear from both
 * maps and all category items are cleared; with duplicate ids the last entity wins.
 */
private fun HomeViewModel.resetHomeState(embySources: List<MediaSourceEntity>) {
    mutableUiState.update { state ->
        state.copy(
            categoriesBySource = embySources.associate { it.id to CategoriesState.Idle },
            itemsByCategoryId = emptyMap(),
            embySources = embySources.associateBy { it.id },
        )
    }
}

private suspend fun HomeViewModel.fetchEmbySource(emby: MediaSourceEntity) {

    // The permit is held until all of this source's category item loads finish, not just the
    // category request.
    embySemaphore.withPermit {
        try {
            Timber.tag("HOME_EMBY").i("Source %s: Starting fetch process", emby.id)
            // Only the category request is bounded by this 5-second limit; each item load below
            // has its own 10-second limit.
            val categories = withTimeout(5.seconds) {
                fetchEmbyCategories(emby = emby)
            }
            setSourceStatus(emby.id, CategoriesState.Success(categories))
            coroutineScope {
                categories
                    .map { category ->
                        async { loadCategoryItems(category = category, emby = emby) }
                    }.awaitAll()
            }
        } catch (e: TimeoutCancellationException) {
            Timber.tag("HOME_EMBY").e(e, "Source %s: Failed due to NetworkTimeout", emby.id)
            setSourceStatus(emby.id, CategoriesState.Error(LoadFailure.Timeout))
        } catch (e: TokenExpiredException) {
            Timber.tag("HOME_EMBY").e(e, "Source %s: Failed due to AuthFailed", emby.id)
            setSourceStatus(emby.id, CategoriesState.Error(LoadFailure.AuthExpired))
        } catch (e: CancellationException) {
            // Rethrown so cancellation is not reported as a load failure; the
            // TimeoutCancellationException branch must stay above this one because it is a subtype
            // of CancellationException.
            throw e
        } catch (e: Exception) {
            Timber.tag("HOME_EMBY").e(e, "Source %s: Failed due to error", emby.id)
            val failure = when {
                // Example: an exception with message "read timeout" maps to Timeout, while "Read
                // Timeout" does not match this case-sensitive check and a null message gives
                // Unknown("Unknown Error").
                e is SocketTimeoutException || e.message.orEmpty().contains("timeout") -> LoadFailure.Timeout
                else -> LoadFailure.Unknown(e.message ?: "Unknown Error")
            }
            setSourceStatus(emby.id, CategoriesState.Error(failure))
        }
    }
}

private suspend fun HomeViewModel.fetchEmbyCategories(emby: MediaSourceEntity) = embyCategoriesUseCase.invoke(emby.id)

/**
 * The row is marked Loading before the request, then replaced by Success or Error under the same
 * category and source ids.
 */
private suspend fun HomeViewModel.loadCategoryItems(
    category: EmbyCategoryUiModel,
    emby: MediaSourceEntity,
) {
    applyCategoryRowState(
        UiState.Loading(categoryId = category.id, sourceId = emby.id, category = category),
    )
    try {
        // A timeout here errors only this row; sibling categories keep loading.
        val items = withTimeout(10.seconds) {
            fetchCategoryItems(
                emby = emby,
                category = category,
            )
        }
        applyCategoryRowState(
            UiState.Success(categoryId = category.id, sourceId = emby.id, category = category, items = items),
        )
        Timber.d("\uD83D\uDCC2 [Home] Category " + category.name + ": loaded " + items.size + " items")
    } catch (e: TimeoutCancellationException) {
        Timber.e(e, "\uD83D\uDCC2 [Home] Category " + category.name + ": loading timeout")
        val message = context.getString(StringResources.error_connection_timeout)
        applyCategoryRowState(
            UiState.Error(category.id, emby.id, category, message),
        )
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Timber.e(e, "\uD83D\uDCC2 [Home] Failed to load items for category " + category.name)
        // Unlike the fixed timeout string above, this message is derived from the exception by
        // errorMessageFor.
        val message = errorMessageFor(e)
        applyCategoryRowState(
            UiState.Error(category.id, emby.id, category, message),
        )
    }
}

/**
 * Passes a fixed 20 as the third argument alongside the source and category ids.
 */
private suspend fun HomeViewModel.fetchCategoryItems(emby: MediaSourceEntity, category: EmbyCategoryUiModel) =
    embyCategoryItemsUseCase.invoke(emby.id, category.id, 20)
