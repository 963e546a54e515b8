/*
 * Reloads the current folder. It reads the path from the FileBrowserUiState in the captured state,
 * then calls FileBrowserViewModel.loadFolder with that path, null and an empty list.
 */
package com.garretec.mobile.ui.files;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

public final class LoadFolderAction implements Function0 {
    public final FileBrowserViewModel viewModel;
    public final MutableState state;

    public LoadFolderAction(FileBrowserViewModel filesViewModel, MutableState state) {
        this.viewModel = filesViewModel;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        // The path is read on each invoke, not at construction, so a path changed after this
        // object was built is still used.
        String currentPath = ((FileBrowserUiState) this.state.getValue()).getCurrentPath();
        java.util.List empty = kotlin.collections.CollectionsKt.emptyList();
        this.viewModel.loadFolder(currentPath, null, empty);
        return kotlin.Unit.INSTANCE;
    }
}
