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
        scope.item(key = "header") { HeroTrailerItem(heroTrailer, uiState, onBackClick, viewModel)(this) }

        // Metadata
        scope.item(key = "metadata") { ActionsItem(uiState, heroTrailer, viewModel)(this) }

        // Overview
        scope.item(key = "overview") { DetailBlockItem(uiState)(this) }

        // Episodes
        scope.item(key = "episodes") { ActionRowItem(uiState, heroTrailer, viewModel, selectedEpisodeKey)(this) }

        // Cast
        scope.item(key = "cast") { DetailContentItem(uiState, onPersonClick)(this) }

        // Trailers
        scope.item(key = "trailers") { ContextActionsItem(uiState, heroTrailer, viewModel, context)(this) }

        // Popularity
        // richMeta may be null here. The item is still added, so the sections from here down
        // must handle a missing richMeta themselves.
        scope.item(key = "popularity") { RichMetaStateItem(richMeta, uiState)(this) }

        // Production
        scope.item(key = "production") { MetaStatusItem(isWideLayout, richMeta, uiState, isOffline)(this) }

        // Gallery
        scope.item(key = "gallery") { DetailHeaderItem(isWideLayout, richMeta, onImageClick, isOffline) }

        // Collection info
        scope.item(key = "collection") {
            DetailInfoItem2(isWideLayout, richMeta) { item, _ -> onTmdbIdClick(item.tmdbId, item.mediaType) }
        }

        // Recommendations
        scope.item(key = "recommendations") { RichDetailMetaItem(isWideLayout, richMeta) { item, _ -> onTmdbIdClick(item.tmdbId, item.mediaType) }(this) }

        // Similar titles
        // This is the only section given onSimilarTmdbId, whose mediaType may be null. The
        // collection and recommendations sections get onTmdbIdClick, which has a non-null type.
        scope.item(key = "similar") { DetailStateItem(uiState, onSimilarTmdbId)(this) }

        // Keywords & reviews
        scope.item(key = "keywords_reviews") { MetaHeaderItem(isWideLayout, richMeta)(this) }

        // Detail info
        scope.item(key = "detail_info") { DetailInfoItem(isWideLayout, richMeta, uiState, isOffline)(this) }

        // File info is always the last item.
        scope.item(key = "file_info") { ViewModelStateItem(viewModel, uiState)(this) }
    }
}
