/*
 * Builds the home screen's lazy list as a fixed sequence of items: hero, continue watching, Emby
 * library rows, category rows, Plex library rows, recently added, recommendations, movies, series,
 * documentaries, genres, and a trailing placeholder. Which optional rows appear depends on uiState
 * at build time. Each row then gets the state holder or its own row state, together with the click
 * callbacks, to fill in its content. Every row except the last uses a key built from a section
 * name and, where present, its source and category ids, so a row keeps its identity while other
 * rows appear or disappear.
 */
package com.garretec.mobile.ui.home

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.garretec.tv.data.model.UnifiedMediaItem
import kotlinx.coroutines.CoroutineScope

class HomeListContent(
    val onItemClick: (UnifiedMediaItem) -> Unit,
    val viewModel: HomeViewModel,
    val uiState: MutableState<HomeUiState>,
    val selectedState: MutableState<String?>,
    val pendingState: MutableState<String?>,
    val scope: CoroutineScope,
    val onPlayClick: (UnifiedMediaItem) -> Unit,
    val context: Context,
    val itemContent: @Composable (itemContent: @Composable (item: UnifiedMediaItem) -> Unit, state: State<HomeUiState>) -> Unit,
    val onSourceClick: (sourceId: String) -> Unit,
    val onCategoryClick: (categoryId: String, sourceId: String) -> Unit,
    val onMoreClick: (sourceId: String) -> Unit,
    val onGenreClick: (genre: String) -> Unit,
    val onRetry: () -> Unit
) : (LazyListScope) -> Unit {
    /**
     * The if, when and forEach branches below read uiState.value only to decide which rows exist.
     * The row composables are given uiState itself and read it again when they compose.
     */
    override fun invoke(scope: LazyListScope) {
        // The LazyListScope parameter shadows the scope property, so the CoroutineScope is reached
        // through this and renamed coroutineScope for the lambdas below.
        val coroutineScope = this.scope
        val itemContent = itemContent
        val onItemClick = onItemClick
        val viewModel = viewModel
        // Hero carousel
        scope.item(
            key = "hero",
            content = MediaRowItem(onItemClick, viewModel, uiState, selectedState, pendingState)
        )

        // Continue Watching
        scope.item(key = "continue_watching") {
            // This row is emitted whatever the state. Its items call onPlayClick, whereas the hero
            // and section rows call onItemClick.
            ContinueWatchingSection(
                viewModel = viewModel,
                scope = coroutineScope,
                onItemClick = onPlayClick,
                context = context,
                uiState = uiState
            )
        }

        // Emby per-library rows
        uiState.value.embyCategoryRows.forEach { (cid, state) ->
            if (state is CategoriesState.Success || state is CategoriesState.Idle || state is CategoriesState.Error) {
                // Uses the literal "Emby" when embySourceMeta has no entry for this cid or the
                // entry's name is null. Only Success, Idle and Error states reach this point; any
                // other CategoriesState subtype emits no row.
                val sourceName = uiState.value.embySourceMeta[cid]?.name ?: "Emby"
                scope.item(key = "emby_$cid") {
                    MediaSourceItem(
                        sourceName = sourceName,
                        state = state,
                        itemContent = itemContent,
                        viewModel = viewModel,
                        cid = cid,
                        onSourceClick = onSourceClick
                    )
                }
            }
        }

        // ── Righe categoria ──
        uiState.value.plexCategoryRows.forEach { categoryState ->
            when (categoryState) {
                is CategoryState.LoadingState -> {
                    // Loading, success and error states use different key prefixes, so a category
                    // that changes state gets a new key and is treated as a new item. A lazy list
                    // rejects duplicate keys, so categoryIds must be unique within each state.
                    scope.item(key = "cat_loading_${categoryState.categoryId}") {
                        CategoryItemContent(
                            categoryState = categoryState,
                            onCategoryClick = onCategoryClick,
                            itemContent = itemContent
                        )
                    }
                }
                is CategoryState.SuccessState -> {
                    scope.item(key = "cat_${categoryState.categoryId}") {
                        CategoryItemContent(
                            categoryState = categoryState,
                            onCategoryClick = onCategoryClick,
                            itemContent = itemContent
                        )
                    }
                }
                is CategoryState.ErrorState -> {
                    // Unlike the loading and success rows, the error row receives the view model
                    // and gets no onCategoryClick.
                    scope.item(key = "cat_error_${categoryState.categoryId}") {
                        RetryCategoryItem(categoryState = categoryState, itemContent = itemContent, viewModel = viewModel)
                    }
                }
            }
        }

        // ── Righe categoria Plex ──
        uiState.value.plexLibraryRows.forEach { plexState ->
            when (plexState) {
                is PlexCategoryState.LoadingState -> {
                    // These keys include sourceId as well as categoryId, so the same category id
                    // from two Plex sources yields distinct keys. The loading row gets no click
                    // handler.
                    scope.item(key = "plex_cat_loading_${plexState.sourceId}_${plexState.categoryId}") {
                        PlexCategoryItemContent(
                            categoryState = plexState,
                            itemContent = itemContent
                        )
                    }
                }
                is PlexCategoryState.SuccessState -> {
                    scope.item(key = "plex_cat_${plexState.sourceId}_${plexState.categoryId}") {
                        PlexCategoryItemContent(
                            categoryState = plexState,
                            itemContent = itemContent,
                            onCategoryClick = onCategoryClick
                        )
                    }
                }
                is PlexCategoryState.ErrorState -> {
                    // The error row receives only its state and itemContent.
                    scope.item(key = "plex_cat_error_${plexState.sourceId}_${plexState.categoryId}") {
                        PlexCategoryErrorItem(categoryState = plexState, itemContent = itemContent)
                    }
                }
            }
        }

        // ── Recently Added ──
        if (uiState.value.recentlyAdded.isNotEmpty()) {
            // This row is emitted only when the list is non-empty.
            scope.item(key = "recently_added") {
                RecentlyAddedSection(onItemClick = onItemClick, uiState = uiState)
            }
        }

        // ── Recommendations ──
        val recError = uiState.value.recommendationsError
        // The first matching branch wins: loading beats an error, and an error beats data. For
        // example, if recommendationsLoading is true and an error is set, only the skeleton shows.
        // If none of the branches match, no recommendations item is emitted.
        when {
            uiState.value.recommendationsLoading -> {
                // Skeleton placeholder
                scope.item(key = "recommendations_skeleton") {
                    SkeletonItemContent()
                }
            }
            recError != null -> {
                scope.item(
                    key = "recommendations_error",
                    content = RecommendationsErrorItem(viewModel = viewModel, message = recError)
                )
            }
            uiState.value.recommendations.isNotEmpty() -> {
                scope.item(key = "recommendations") {
                    HomeItemContent(onItemClick = onItemClick, uiState = uiState)
                }
            }
        }

        // Movies + Series + Docs
        if (uiState.value.movies.isNotEmpty()) {
            // Movies, series and documentaries each appear in this fixed order, and only when
            // their list is non-empty.
            scope.item(key = "movies") {
                MoviesSectionItem(onItemClick = onItemClick, onMoreClick = onMoreClick, uiState = uiState)
            }
        }
        if (uiState.value.series.isNotEmpty()) {
            scope.item(key = "series") {
                SeriesSectionItem(onItemClick = onItemClick, onMoreClick = onMoreClick, uiState = uiState)
            }
        }
        if (uiState.value.docs.isNotEmpty()) {
            scope.item(key = "docs") {
                DocumentariesSectionItem(onItemClick = onItemClick, onMoreClick = onMoreClick, uiState = uiState)
            }
        }

        // Genre categories
        scope.item(key = "genre_categories") {
            // The genre row is always emitted and is the only row that receives onRetry.
            GenreSectionItem(onGenreClick = onGenreClick, onRetry = onRetry, uiState = uiState)
        }

        // Trailing placeholder item
        scope.item {
            // With no key, this item falls back to a position-based key. It is always the last
            // item in the list.
            PlaceholderContent()
        }
    }
}
