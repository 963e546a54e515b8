/*
 * Runs action when an edit is underway, or else only if canAddSource accepts sourceType.
 */
package com.garretec.mobile.ui.files

internal suspend fun ActionIfSourceAvailable(
    viewModel: SourceManagerViewModel,
    sourceType: String,
    action: () -> Unit
) {
    if (viewModel._uiState.value.editData != null) {
        action()
    } else if (viewModel.canAddSource(sourceType)) {
        action()
    }
}
