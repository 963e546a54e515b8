/*
 * Recomposition lambda that calls FileLibraryScreen again with the captured source id, dismiss
 * callback, confirm callback and FilesViewModel.
 */
package com.garretec.mobile.ui.files;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import support.ChangedFlags;

public final class ResourceLibrarySheetContent implements Function2 {
    public final Function0 $onConfirm;
    public final Function0 $onDismiss;
    public final String $sourceId;
    public final FilesViewModel $viewModel;

    /**
     * The first callback is stored as $onDismiss and the second as $onConfirm, and invoke passes
     * them in that same order. Swapping the arguments here would swap what the two screen actions
     * do.
     */
    public ResourceLibrarySheetContent(String str, Function0 function0, Function0 function02, FilesViewModel filesViewModel, int i) {
        this.$sourceId = str;
        this.$onDismiss = function0;
        this.$onConfirm = function02;
        this.$viewModel = filesViewModel;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        FileLibraryUiKt.FileLibraryScreen(this.$sourceId, this.$onDismiss, this.$onConfirm, this.$viewModel, composer, ChangedFlags.update(1));
        return O5.F_2.a;
    }
}
