/*
 * Fetches posters for the lists whose ids are in missingIds and merges the results into the view
 * model's UI state. It uses the search use case, with the snapshot's query, or the summaries use
 * case, depending on isSearchList. Only entries with a missing id are replaced, and all others
 * keep their current values. Cancellation is rethrown and other failures are logged. Either way,
 * the ids are removed from the view model's poster-loading set.
 */
package com.garretec.mobile.ui.discover

import timber.log.Timber
import com.garretec.mobile.ui.discover.models.MdbListSummaryUiModel
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.update

internal class VisiblePosterHydrator(
    private val viewModel: DiscoverViewModel,
    private val isSearchList: Boolean,
    private val stateSnapshot: DiscoverUiState,
    private val currentLists: List<MdbListSummaryUiModel>,
    private val missingIds: Set<Int>
) {
    suspend operator fun invoke() {

        try {
            // Search hydration reads the query from the snapshot passed in at construction, not
            // from the live state.
            val hydrated = if (isSearchList) {

                viewModel.searchMdbListsUseCase.hydrateVisible(

                    query = stateSnapshot.searchQuery,
                    currentLists = currentLists,
                    visibleIds = missingIds
                )
            } else {

                viewModel.getMdbListSummariesUseCase.hydrateVisible(
                    currentLists = currentLists,
                    visibleIds = missingIds
                )
            }

            // Indexing by id gives each state entry a single lookup, and a missing id with no
            // hydrated match keeps its old value.
            val hydratedById = hydrated.associateBy { it.id }

            // Only the lists that were missing posters are swapped for their hydrated versions
            viewModel._uiState.update { state ->
                if (isSearchList) {
                    // The update runs against the current state rather than the snapshot, so
                    // changes made since the snapshot are kept.
                    state.copy(
                        mdbListSearchResults = state.mdbListSearchResults.map { list ->
                            if (list.id in missingIds) hydratedById[list.id] ?: list else list
                        }
                    )
                } else if (state.mdbLists.isNotEmpty()) {
                    state.copy(
                        mdbLists = state.mdbLists.map { list ->
                            if (list.id in missingIds) hydratedById[list.id] ?: list else list
                        }
                    )
                } else {
                    // A top-list target with no lists in state leaves the state unchanged.
                    state
                }
            }

            Timber.tag("Discover.MdbList")
            // missing counts hydrated lists still without posters, and posterCount sums posters
            // across all of them; for example, lists with 4 and 0 posters log missing=1
            // posterCount=4.
            Timber.i(
                "[MdbList] visible poster UI DONE target=%s missing=%d posterCount=%d",
                if (isSearchList) "search" else "top",
                hydrated.count { it.posterUrls.isEmpty() },
                hydrated.sumOf { it.posterUrls.size }
            )
        } catch (error: CancellationException) {
            // Rethrowing keeps coroutine cancellation working, since the generic catch below would
            // otherwise swallow it.
            throw error
        } catch (error: Exception) {
            Timber.tag("Discover.MdbList")
            Timber.w(
                error,
                "[MdbList] visible poster UI failed missing=%d error=%s",
                missingIds.size,
                error.message ?: error::class.java.simpleName
            )
        } finally {
            // Release the loading marks whether hydration succeeded or not
            viewModel.mdbListPosterLoadingIds.removeAll(missingIds)
        }
    }
}
