package com.garretec.mobile.ui.detail

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import com.garretec.mobile.ui.detail.herotrailer.HeroTrailerController
import com.garretec.mobile.ui.detail.models.DetailUiState
import com.garretec.mobile.ui.detail.models.RichDetailMeta
import com.garretec.mobile.ui.detail.models.RichImage

/**
 * LazyColumn content for a detail screen. Adds one keyed item per section,
 * from the header down to the file info.
 */
class DetailLazyColumnContent(
    private val heroTrailer: HeroTrailerController,
    private val uiState: DetailUiState,
    private val onBackClick: () -> Unit,
    private val viewModel: DetailViewModel,
    private val selectedEpisodeKey: MutableState<Int?>,
    private val onPersonClick: (Int, String) -> Unit,
    private val context: Context,
    private val richMeta: RichDetailMeta?,
    private val isWideLayout: Boolean,
    private val isOffline: Boolean,
    private val onImageClick: (List<RichImage>) -> Unit,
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
        scope.item(key = "header", content = HeroTrailerItem(heroTrailer, uiState, onBackClick, viewModel))

        // Metadata
        scope.item(key = "metadata", content = ActionsItem(uiState, heroTrailer, viewModel))

        // Overview
        scope.item(key = "overview", content = DetailBlockItem(uiState))

        // Episodes
        scope.item(key = "episodes", content = ActionRowItem(uiState, heroTrailer, viewModel, selectedEpisodeKey))

        // Cast
        scope.item(key = "cast", content = DetailContentItem(uiState, onPersonClick))

        // Trailers
        scope.item(key = "trailers", content = ContextActionsItem(uiState, heroTrailer, viewModel, context))

        // Popularity
        // richMeta may be null here. The item is still added, so the sections from here down
        // must handle a missing richMeta themselves.
        scope.item(key = "popularity", content = RichMetaStateItem(richMeta, uiState))

        // Production
        scope.item(key = "production", content = MetaStatusItem(isWideLayout, richMeta, uiState, isOffline))

        // Gallery
        scope.item(key = "gallery") { DetailHeaderItem(isWideLayout, richMeta, onImageClick, isOffline) }

        // Collection info
        scope.item(key = "collection") {
            DetailInfoItem2(isWideLayout, richMeta) { item, _ -> onTmdbIdClick(item.tmdbId, item.mediaType) }
        }

        // Recommendations
        scope.item(key = "recommendations",
            content = RichDetailMetaItem(isWideLayout, richMeta) { item, _ -> onTmdbIdClick(item.tmdbId, item.mediaType) })

        // Similar titles
        // This is the only section given onSimilarTmdbId, whose mediaType may be null. The
        // collection and recommendations sections get onTmdbIdClick, which has a non-null type.
        scope.item(key = "similar", content = DetailStateItem(uiState, onSimilarTmdbId))

        // Keywords & reviews
        scope.item(key = "keywords_reviews", content = MetaHeaderItem(isWideLayout, richMeta))

        // Detail info
        scope.item(key = "detail_info", content = DetailInfoItem(isWideLayout, richMeta, uiState, isOffline))

        // File info is always the last item.
        scope.item(key = "file_info", content = ViewModelStateItem(viewModel, uiState))
    }
}
