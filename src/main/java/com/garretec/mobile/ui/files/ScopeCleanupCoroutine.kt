package com.garretec.mobile.ui.files

/** Removes the scope with the given id and returns the repository's result. */
suspend fun ScopeCleanupCoroutine(viewModel: FileBrowserViewModel, scopeId: String) =
    viewModel.mediaScopeRepository.removeScope(scopeId)
