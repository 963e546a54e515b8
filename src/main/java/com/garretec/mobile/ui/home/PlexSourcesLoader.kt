/*
 * Loads the Plex rows of the home screen, running every source and every video library in
 * parallel. load first empties the hero preloaded items, then launches one child coroutine per
 * source in the caller's scope and returns only when all have joined. Each source holds a permit
 * from the view model's plexSemaphore while it fetches its libraries (5 s limit) and runs a loader
 * for each movie or show library. Each library loader pushes a loading row, then fetches its first
 * 20 items (10 s limit) and pushes a success or an error row for the same category and source ids.
 */
package com.garretec.mobile.ui.home

import com.garretec.mobile.ui.home.MediaCategory
import com.garretec.mobile.data.plex.PlexDirectory
import com.garretec.tv.data.database.entity.MediaSourceEntity
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withPermit
import kotlinx.coroutines.withTimeout
import timber.log.Timber

internal class PlexSourcesLoader(
    private val viewModel: HomeViewModel,
    private val plexSources: List<MediaSourceEntity>
) {

    suspend fun CoroutineScope.load() {
        // Emptied before any source starts, so the state holds no hero preloaded items while the
        // sources load.
        viewModel.mutableUiState.update {
            it.copy(
                heroPreloadedItems = emptyList()
            )
        }

        // With no sources nothing is launched and joinAll returns at once.
        plexSources
            .map { source ->
                launch {
                    PlexSourceLoader(viewModel, source).run { load() }
                }
            }
            .joinAll()
    }

    private class PlexSourceLoader(
        private val viewModel: HomeViewModel,
        private val source: MediaSourceEntity
    ) {
        suspend fun CoroutineScope.load() {
            // The permit is held until all of this source's library loaders join. The semaphore's
            // permits therefore bound how many sources are in flight, but not how many libraries
            // of one source load at once.
            viewModel.plexSemaphore.withPermit {
                try {
                    Timber.i("[Home][Plex] Source ${source.id}: loading libraries")
                    val libraries = withTimeout(5000) {
                        PlexLibrariesQuery(viewModel, source).invoke()
                    }
                    // A null library list counts as empty; only movie and show libraries get rows.
                    val videoLibraries = libraries?.filter { it.isMovieOrShow() }.orEmpty()
                    Timber.i("[Home][Plex] Source ${source.id}: video libraries=${videoLibraries.size}")
                    videoLibraries
                        .map { library ->
                            launch {
                                PlexLibraryLoader(viewModel, library, source).run { load() }
                            }
                        }
                        .joinAll()
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    // Any other failure is logged only. This source then pushes no rows at all,
                    // while other sources carry on.
                    Timber.e(e, "[Home][Plex] Source ${source.id}: failed to load libraries")
                }
            }
        }
    }

    private class PlexLibraryLoader(
        private val viewModel: HomeViewModel,
        private val library: PlexDirectory,
        private val source: MediaSourceEntity
    ) {
        suspend fun CoroutineScope.load() {
            // When key is null the id becomes an empty string. The name falls back from title to
            // key to "Plex", so title null with key "3" gives the name "3".
            val category = MediaCategory(
                id = library.key ?: "",
                sourceId = source.id,
                name = library.title ?: library.key ?: "Plex",
                collectionType = library.type,
                imageUrl = null
            )
            // The loading row goes out before the fetch, so the row shows while its items load.
            viewModel.pushPlexCategoryRowState(
                CategoryState.LoadingState(category.id, source.id, category)
            )
            try {
                val page = withTimeout(10000) {
                    PlexLibraryItemsQuery(viewModel, source, library).invoke()
                }
                // A null page yields a success row with no items. Only movies, shows, seasons and
                // episodes are kept, each built with this source's id and base URL.
                val items = page?.items.orEmpty()
                    .filter { it.isMovie() || it.isShow() || it.isSeason() || it.isEpisode() }
                    .map { plexItem -> viewModel.toUnifiedPlexItem(plexItem, source.id, source.baseUrl) }
                Timber.i("[Home][Plex] Library loaded: sourceId=${source.id}, library=${library.title}, items=${items.size}")
                viewModel.pushPlexCategoryRowState(
                    CategoryState.SuccessState(category.id, source.id, category, items)
                )
            } catch (e: Exception) {
                // A cancelled load is rethrown so it stops this library instead of turning into an
                // error row; a timed-out one becomes an error row like any other failure.
                if (e is CancellationException && e !is TimeoutCancellationException) throw e
                Timber.e(e, "[Home][Plex] Failed to load library items: sourceId=${source.id}, library=${library.title}")
                viewModel.pushPlexCategoryRowState(
                    CategoryState.ErrorState(
                        category.id,
                        source.id,
                        category,
                        viewModel.errorMessageFor(e)
                    )
                )
            }
        }
    }

    private class PlexLibraryItemsQuery(
        private val viewModel: HomeViewModel,
        private val source: MediaSourceEntity,
        private val library: PlexDirectory
    ) {
        /**
         * Always the first page, start 0 and size 20. getOrThrow turns a failed result into an
         * exception, which the library loader turns into an error row.
         */
        suspend operator fun invoke() = viewModel.plexItemsUseCase.invoke(
            sourceId = source.id,
            sectionId = library.key ?: "",
            startIndex = 0,
            size = 20
        ).getOrThrow()
    }

    private class PlexLibrariesQuery(
        private val viewModel: HomeViewModel,
        private val source: MediaSourceEntity
    ) {
        /**
         * Here a failed result is thrown as well, and the source loader catches it.
         */
        suspend operator fun invoke() = viewModel.plexLibrariesUseCase.invoke(source.id).getOrThrow()
    }
}
