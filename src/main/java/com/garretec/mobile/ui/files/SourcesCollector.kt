/*
 * For each emitted source list, stores it in the ui state with error cleared and loading off, then
 * restores scrape progress for those sources.
 */
package com.garretec.mobile.ui.files

import androidx.lifecycle.viewModelScope
import com.garretec.tv.data.database.entity.MediaSourceEntity
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import timber.log.Timber

class SourcesCollector(
    private val viewModel: FilesViewModel,
) : FlowCollector<List<MediaSourceEntity>> {
    override suspend fun emit(value: List<MediaSourceEntity>) {
        Timber.d("📁 [GarretecFiles] Sources loaded: count=${value.size}")
        viewModel._uiState.update { it.copy(sources = value, error = null, isLoading = false) }
        // Launched separately so that restoring progress does not hold up the next emission.
        viewModel.viewModelScope.launch {
            viewModel.restoreScrapeProgress(value)
        }
    }
}
