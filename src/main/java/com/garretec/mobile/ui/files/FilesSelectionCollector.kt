/*
 * Each emitted set rewrites only the isSelected flag in the view model's UI state, leaving every
 * other field as it was.
 */
package com.garretec.mobile.ui.files

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/**
 * 收集集合流，把 [FilesViewModel] 的当前键是否在集合中写入 UI 状态。
 */
internal class FilesSelectionCollector(
    private val viewModel: FilesViewModel,
) : FlowCollector<Set<Any?>> {
    override suspend fun emit(selected: Set<Any?>) {
        // update retries its copy until it applies, so concurrent state writers are not lost, and
        // an empty set yields false.
        viewModel._uiState.update {
            it.copy(isSelected = selected.contains(viewModel.selectionKey))
        }
    }
}
