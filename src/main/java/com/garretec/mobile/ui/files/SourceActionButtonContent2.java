/*
 * Composable slot content that draws a material3 button using the add-button slot content. Its
 * click callback is a FullLibraryChoiceAction built from the captured dialog flag, view model and
 * id. The callback is kept in the composer's remembered slot, so each recomposition reuses the
 * same instance unless an input changed.
 */
package com.garretec.mobile.ui.files;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class SourceActionButtonContent2 implements Function2 {
    public final MutableState<Boolean> $showDialog;
    public final FilesViewModel $viewModel;
    public final String $vmId;

    public SourceActionButtonContent2(MutableState<Boolean> mutableState, FilesViewModel filesViewModel, String str) {
        this.$showDialog = mutableState;
        this.$vmId = str;
        this.$viewModel = filesViewModel;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        if (composer.D(intValue & 1, (intValue & 3) != 2)) {
            // The three checks are joined with a non-short-circuit |, so every check runs on each
            // pass even when an earlier one already returned true.
            boolean changed = composer.M(this.$showDialog) | composer.M(this.$vmId) | composer.m(this.$viewModel);
            MutableState<Boolean> mutableState = this.$showDialog;
            String str = this.$vmId;
            FilesViewModel filesViewModel = this.$viewModel;
            Object rememberedValue = composer.rememberedValue();
            // On first composition the slot holds the empty marker, so the callback is built and
            // stored. After that it is rebuilt only when one of the three inputs changed.
            if (changed || rememberedValue == Composer.Companion.getEmpty()) {
                rememberedValue = new FullLibraryChoiceAction(mutableState, filesViewModel, str);
                composer.updateRememberedValue(rememberedValue);
            }
            // The remembered callback is passed as the button's first argument, and the add-button
            // slot is passed as its content.
            androidx.compose.material3.f0_2.c((Function0) rememberedValue, null, false, null, null, null, FilesComposableSlots.getAddButtonSlot(), composer, 805306368, 510);
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
