/*
 * Confirms a folder-picker selection. It turns the selected folders into a list and logs the
 * source id with the list size. It then clears the shared selection set and sets the dialog state
 * to false. Only when the list has entries does it launch an ImportSelectedFoldersJob for the view
 * model through CoroutineLauncher.
 */
package com.garretec.mobile.ui.files;

import androidx.compose.runtime.MutableState;

import coroutines.CoroutineLauncher;

import java.util.List;

import kotlin.jvm.functions.Function0;

import timber.log.Timber;
import state.SelectedFolderSet;

public final class ConfirmFolderSelectionAction implements Function0 {
    public final SelectedFolderSet $selectedFolders;
    public final String $sourceId;
    public final FilesViewModel $viewModel;
    public final MutableState $showDialog;

    public ConfirmFolderSelectionAction(SelectedFolderSet selectedFolderSet, String str, FilesViewModel filesViewModel, MutableState mutableState) {
        this.$selectedFolders = selectedFolderSet;
        this.$sourceId = str;
        this.$viewModel = filesViewModel;
        this.$showDialog = mutableState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // The list is taken before the set is cleared, and both the log count and the emptiness
        // check use this list.
        List selectedList = kotlin.collections.A_2.t0(this.$selectedFolders.folders);
        Timber.i("[Scope] folder picker confirmed sourceId=%s count=%d", this.$sourceId, Integer.valueOf(selectedList.size()));
        this.$selectedFolders.clear();
        this.$showDialog.setValue(Boolean.FALSE);
        FilesViewModel filesViewModel = this.$viewModel;
        // With nothing selected the dialog still closes and count=0 is logged, but no job is
        // launched.
        if (!selectedList.isEmpty()) {
            CoroutineLauncher.launch(androidx.lifecycle.K_2.a(filesViewModel), null, null, new ImportSelectedFoldersJob(filesViewModel, selectedList, null), 3);
        }
        return O5.F_2.a;
    }
}
