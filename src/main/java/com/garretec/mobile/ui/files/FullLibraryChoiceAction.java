/*
 * Handler for choosing the full-library option in the initial scope dialog. It hides the dialog,
 * logs the choice with the source id, and then launches FullLibraryImportCoroutine for the view
 * model on the scope from androidx.lifecycle.K_2.a.
 */
package com.garretec.mobile.ui.files;

import androidx.compose.runtime.MutableState;

import coroutines.CoroutineLauncher;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import timber.log.Timber;

public final class FullLibraryChoiceAction implements Function0 {

    public final String sourceId;
    public final FilesViewModel viewModel;
    public final MutableState dialogVisible;

    public FullLibraryChoiceAction(final MutableState mutableState, final FilesViewModel filesViewModel, final String str) {
        sourceId = str;
        viewModel = filesViewModel;
        dialogVisible = mutableState;
    }

    @Override
    public final Object invoke() {
        dialogVisible.setValue(false);
        // sourceId is used only in this log line, and the %s format prints a null id as null.
        Timber.i("[Scope] initial choice=full-library sourceId=%s", sourceId);
        FilesViewModel filesViewModel = viewModel;
        CoroutineLauncher.launch(androidx.lifecycle.K_2.a(filesViewModel), null, null, new FullLibraryImportCoroutine(filesViewModel, null), 3);
        return Unit.INSTANCE;
    }
}
