/*
 * Action that hides a dialog by writing false to its state, then launches RestoreDefaultRootAction
 * for the view model on the scope that androidx.lifecycle.K_2.a returns for it.
 */
package com.garretec.mobile.ui.files;

import androidx.compose.runtime.MutableState;

import coroutines.CoroutineLauncher;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CloseAndLaunchAction implements Function0 {

    public final MutableState visible;
    public final FilesViewModel viewModel;

    public CloseAndLaunchAction(final FilesViewModel filesViewModel, final MutableState mutableState) {
        viewModel = filesViewModel;
        visible = mutableState;
    }

    @Override
    public final Object invoke() {
        // Hiding comes first, so the dialog state is already false even if the launch call throws.
        visible.setValue(false);
        FilesViewModel filesViewModel = viewModel;
        CoroutineLauncher.launch(androidx.lifecycle.K_2.a(filesViewModel), null, null, new RestoreDefaultRootAction(filesViewModel, null), 3);
        return Unit.INSTANCE;
    }
}
