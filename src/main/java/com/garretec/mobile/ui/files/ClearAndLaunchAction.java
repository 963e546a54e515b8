/*
 * Click action that clears the selection state and then launches FolderScopeSync for the stored
 * entry. The coroutine runs on the scope that androidx.lifecycle.K_2.a returns for the view model.
 */
package com.garretec.mobile.ui.files;

import androidx.compose.runtime.MutableState;

import coroutines.CoroutineLauncher;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ClearAndLaunchAction implements Function0 {

    public final FileEntry entry;
    public final FilesViewModel viewModel;
    public final MutableState selection;

    public ClearAndLaunchAction(final FilesViewModel filesViewModel, final FileEntry fileEntry, final MutableState mutableState) {
        viewModel = filesViewModel;
        entry = fileEntry;
        selection = mutableState;
    }

    @Override
    public final Object invoke() {
        // The selection is cleared before the launch, so it is already null even if the launch
        // call throws.
        selection.setValue(null);
        FilesViewModel filesViewModel = viewModel;
        FileEntry fileEntry = entry;
        CoroutineLauncher.launch(androidx.lifecycle.K_2.a(filesViewModel), null, null, new FolderScopeSync(filesViewModel, fileEntry, null), 3);
        return Unit.INSTANCE;
    }
}
