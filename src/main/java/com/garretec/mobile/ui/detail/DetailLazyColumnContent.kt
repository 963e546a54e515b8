package com.garretec.mobile.ui.detail

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import com.garretec.mobile.ui.detail.herotrailer.HeroTrailerController
import com.garretec.mobile.ui.detail.models.DetailUiState
import com.garretec.mobile.ui.detail.models.RichDetailMeta

/**
 * LazyColumn content for a detail screen. Adds one keyed item per section,
 * from the header down to the file info.
 */
class DetailLazyColumnContent(
    private val heroTrailer: HeroTrailerController,
    private val uiState: DetailUiState,
    private val onBackClick: () -> Unit,
    private val viewModel: DetailViewModel,
    private val selectedEpisodeKey: MutableState<String?>,
    private val onPersonClick: (Int, String) -> Unit,
    private val context: Context,
    private val richMeta: RichDetailMeta?,
    private val isWideLayout: Boolean,
    private val isOffline: Boolean,
    private val onImageClick: (String) -> Unit,
    private val onTmdbIdClick: (tmdbId: Int, mediaType: String) -> Unit,
    private val onSimilarTmdbId: (tmdbId: Int, mediaType: String?) -> Unit
) : (LazyListScope) -> Unit {

    /**
     * Every section is added unconditionally, each under a fixed string key. Keys must stay unique
     * within this list, because Compose rejects duplicate keys. Keeping them stable lets each
     * section keep its state when the list changes.
     */
    override fun invoke(scope: LazyListScope) {
        // Header
        scope.item(key = "header") {
            HeroTrailerItem(
                heroTrailer = heroTrailer,
                uiState = uiState,
                onPlay = onBackClick,
                viewModel = viewModel
            )
        }

        // Metadata
        scope.item(key = "metadata") {
            ActionsItem(
                uiState = uiState,
                heroTrailer = heroTrailer,
                viewModel = viewModel
            )
        }

        // Overview
        scope.item(key = "overview") {
            DetailBlockItem(
                uiState = uiState
            )
        }

        // Episodes
        scope.item(key = "episodes") {
            ActionRowItem(
                uiState = uiState,
                heroTrailer = heroTrailer,
                viewModel = viewModel,
                selectedEpisodeKey = selectedEpisodeKey
            )
        }

        // Cast
        scope.item(key = "cast") {
            DetailContentItem(
                uiState = uiState,
                onPersonClick = onPersonClick
            )
        }

        // Trailers
        scope.item(key = "trailers") {
            ContextActionsItem(
                uiState = uiState,
                heroTrailer = heroTrailer,
                viewModel = viewModel,
                context = context
            )
        }

        // Popularity
        scope.item(key = "popularity") {
            // richMeta may be null here. The item is still added, so the sections from here down
            // must handle a missing richMeta themselves.
            RichMetaStateItem(
                richMeta = richMeta,
                uiState = uiState
            )
        }

        // Production
        scope.item(key = "production") {
            MetaStatusItem(
                isWideLayout = isWideLayout,
                richMeta = richMeta,
                uiState = uiState,
                isOffline = isOffline
            )
        }

        // Gallery
        scope.item(key = "gallery") {
            DetailHeaderItem(
                isWideLayout = isWideLayout,
                richMeta = richMeta,
                onImageClick = onImageClick,
                isOffline = isOffline
            )
        }

        // Collection info
        scope.item(key = "collection") {
            DetailInfoItem2(
                isWideLayout = isWideLayout,
                richMeta = richMeta,
                onTmdbIdClick = onTmdbIdClick
            )
        }

        // Recommendations
        scope.item(key = "recommendations") {
            RichDetailMetaItem(
                isWideLayout = isWideLayout,
                richMeta = richMeta,
                onTmdbIdClick = onTmdbIdClick
            )
        }

        // Similar titles
        scope.item(key = "similar") {
            // This is the only section given onSimilarTmdbId, whose mediaType may be null. The
            // collection and recommendations sections get onTmdbIdClick, which has a non-null
            // type.
            DetailStateItem(
                uiState = uiState,
                onTmdbIdClick = onSimilarTmdbId
            )
        }

        // Keywords & reviews
        scope.item(key = "keywords_reviews") {
            MetaHeaderItem(
                isWideLayout = isWideLayout,
                richMeta = richMeta
            )
        }

        // Detail info
        scope.item(key = "detail_info") {
            DetailInfoItem(
                isWideLayout = isWideLayout,
                richMeta = richMeta,
                uiState = uiState,
                isOffline = isOffline
            )
        }

        // File info
        scope.item(key = "file_info") {
            // File info is always the last item.
            ViewModelStateItem(
                viewModel = viewModel,
                uiState = uiState
            )
        }
    }
}
