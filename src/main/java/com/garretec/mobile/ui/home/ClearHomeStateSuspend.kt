/*
 * Empties the category rows and pending source ids in one atomic state update, keeping every other
 * field.
 */
package com.garretec.mobile.ui.home

import kotlinx.coroutines.flow.update

private suspend fun HomeViewModel.ClearHomeStateSuspend() {
    mutableUiState.update { uiState ->
        uiState.copy(
            categoryRows = emptyMap(),
            pendingSourceIds = emptyMap()
        )
    }
}
