/*
 * Marks color extraction as failed in the detail state, leaving other fields unchanged.
 */
package com.garretec.mobile.ui.detail

import kotlinx.coroutines.flow.update
import app.media.LoadStatus

fun SetFailed(viewModel: DetailViewModel) {
    viewModel._uiState.update { it.copy(colorExtractionState = LoadStatus.Failed) }
}
