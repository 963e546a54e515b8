/*
 * Clears the list of missing source items in one atomic state update.
 */
package com.garretec.mobile.ui.home

import kotlinx.coroutines.flow.update

private suspend fun HomeViewModel.ResetHomeStateSuspend() {
    mutableUiState.update { uiState ->
        uiState.copy(missingSourceItems = emptyList())
    }
}
