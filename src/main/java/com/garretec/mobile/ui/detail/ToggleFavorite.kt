/*
 * Flips the favorite flag in the detail state in one update.
 */
package com.garretec.mobile.ui.detail

import kotlinx.coroutines.flow.update

fun ToggleFavorite(viewModel: DetailViewModel) {
    viewModel._uiState.update { it.copy(isFavorite = !it.isFavorite) }
}
