/*
 * Models the three load stages of one library row. Every stage carries the same row id, source id
 * and category model, so a row keeps its header while it moves from loading to its items or to an
 * error message.
 */
package com.garretec.mobile.ui.home

import com.garretec.tv.data.model.UnifiedMediaItem
import emby.category.EmbyCategoryUiModel

/** The state of one server library row on the home tab (Plex sections). */
sealed class CategoryState {
    abstract val categoryId: String
    abstract val sourceId: String
    abstract val category: EmbyCategoryUiModel

    data class LoadingState(override val categoryId: String, override val sourceId: String, override val category: EmbyCategoryUiModel) : CategoryState()
    data class SuccessState(override val categoryId: String, override val sourceId: String, override val category: EmbyCategoryUiModel, val items: List<UnifiedMediaItem>) : CategoryState()
    data class ErrorState(override val categoryId: String, override val sourceId: String, override val category: EmbyCategoryUiModel, val message: String) : CategoryState()
}
