package com.garretec.mobile.ui.files

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

/**
 * Scan progress callback that writes the number of discovered media and the progress text into the UI state.
 */
private class ScanProgressCollector(private val uiState: MutableStateFlow<FilesUiState>) : (Int) -> Unit {
    /**
     * update retries the lambda if the state changed concurrently. The count replaces the previous
     * one rather than adding to it.
     */
    override fun invoke(count: Int) {
        uiState.update { current ->
            current.copy(
                discoveredMediaCount = count,
                scanProgressText = "\u6b63\u5728\u626b\u63cf\uff1a\u5df2\u53d1\u73b0 $count \u4e2a\u5a92\u4f53",
            )
        }
    }
}
