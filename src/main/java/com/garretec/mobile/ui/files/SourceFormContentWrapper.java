/*
 * Renders SmbSourceForm from the stored view model, UI state and change callback, carrying the
 * stored flag value through to the call.
 */
package com.garretec.mobile.ui.files;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SourceFormContentWrapper implements Function2 {
    public final AddSourceUiState $state;
    public final int $$changed;
    public final Function1 $onValueChange;
    public final SourceManagerViewModel $viewModel;

    public SourceFormContentWrapper(SourceManagerViewModel sourceManagerViewModel, AddSourceUiState addSourceUiState, Function1 onValueChange, int changed) {
        this.$viewModel = sourceManagerViewModel;
        this.$state = addSourceUiState;
        this.$onValueChange = onValueChange;
        this.$$changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        ((Number) obj2).intValue();
        // The stored flags are ORed with 1 before the call: a stored 6 becomes 7, and a stored 1
        // stays 1.
        AddSourceScreenKtKt.SmbSourceForm(this.$viewModel, this.$state, this.$onValueChange, (Composer) obj, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
        return Unit.INSTANCE;
    }
}
