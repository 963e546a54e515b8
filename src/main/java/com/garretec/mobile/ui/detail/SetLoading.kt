/*
 * Marks color extraction as in progress in the detail state, leaving other fields unchanged.
 */
package com.garretec.mobile.ui.detail

import kotlinx.coroutines.flow.update
import app.media.LoadStatus

fun SetLoading(viewModel: DetailViewModel) {
    viewModel._uiState.update { it.copy(colorExtractionState = LoadStatus.Loading) }
}
