/*
 * Renders a button whose click runs a ClearAndLaunchAction built from the view model, a FileEntry
 * and an error state. The handler is stored through the composer and rebuilt when either the view
 * model or the entry changes. The error state is passed along but is not checked for change.
 */
package com.garretec.mobile.ui.files;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class AuthButtonContentWithState implements Function2 {
    public final MutableState $errorState;
    public final FileEntry $formState;
    public final FilesViewModel $viewModel;

    public AuthButtonContentWithState(FilesViewModel filesViewModel, FileEntry fileEntry, MutableState mutableState) {
        this.$viewModel = filesViewModel;
        this.$formState = fileEntry;
        this.$errorState = mutableState;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        if (composer.D(intValue & 1, (intValue & 3) != 2)) {
            FilesViewModel filesViewModel = this.$viewModel;
            boolean viewModelChanged = composer.m(filesViewModel);
            FileEntry fileEntry = this.$formState;
            // The non-short-circuit | makes both checks run on every pass. If the view model is
            // reported changed, composer.M is still called for the entry.
            boolean changed = composer.M(fileEntry) | viewModelChanged;
            Object remembered = composer.g();
            if (changed || remembered == Composer.Companion.getEmpty()) {
                remembered = new ClearAndLaunchAction(filesViewModel, fileEntry, this.$errorState);
                composer.F(remembered);
            }
            Function0 function0 = (Function0) remembered;
            FilesComposableSlots.INSTANCE.getClass();
            // The button's content comes from FilesComposableSlots.getSectionSlot.
            androidx.compose.material3.f0_2.c(function0, null, false, null, null, null, FilesComposableSlots.getSectionSlot(), composer, 805306368, 510);
        } else {
            composer.x();
        }
        return Unit.INSTANCE;
    }
}
