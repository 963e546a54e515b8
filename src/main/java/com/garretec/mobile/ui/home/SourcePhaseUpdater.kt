/*
 * Replaces one source's entry in the UI state's embySourceRows map with a new CategoriesState,
 * copying the map so other sources' entries stay unchanged.
 */
package com.garretec.mobile.ui.home

import emby.category.CategoriesState
import kotlinx.coroutines.flow.update

internal class SourcePhaseUpdater(
    private val viewModel: HomeViewModel,
    private val sourceId: String,
    private val phase: CategoriesState,
) {
    fun update() {
        viewModel.mutableUiState.update { state ->
            state.copy(
                embySourceRows = state.embySourceRows.toMutableMap().apply {
                    this[sourceId] = phase
                }
            )
        }
    }
}
