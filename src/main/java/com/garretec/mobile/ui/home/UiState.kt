/*
 * Models the UI states of one category. Every state carries the category and source ids and the
 * category model. Success also carries remote items, and Error also carries a message.
 */
package com.garretec.mobile.ui.home

import emby.category.EmbyCategoryUiModel
import com.garretec.tv.data.model.UnifiedMediaItem

/**
 * Representa los posibles estados de la UI para una categoría.
 */
sealed class UiState {
    /**
     * Because these ids are declared on the base type, callers can read them without first
     * checking which state they have.
     */
    abstract val categoryId: String
    abstract val sourceId: String

    data class Loading(override val categoryId: String, override val sourceId: String, val category: EmbyCategoryUiModel) : UiState()
    data class Success(override val categoryId: String, override val sourceId: String, val category: EmbyCategoryUiModel, val items: List<UnifiedMediaItem.RemoteItem>) : UiState()
    data class Error(override val categoryId: String, override val sourceId: String, val category: EmbyCategoryUiModel, val message: String) : UiState()
}
