/*
 * Adapts AddSourceScreenKt.AddSourceScreen to a two-argument composable lambda. The constructor
 * stores the type, source id, callbacks and view model, and invoke passes them on unchanged with
 * the composer. The int in p1 is read and discarded, and the changed flags are always rebuilt from
 * 1.
 */
package com.garretec.mobile.ui.files;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import runtime.ChangedFlags;

public final class AddSourceSheetWrapper implements Function2 {

    public final String type, sourceId;
    public final Function0 onDismiss, onSaved;
    public final Function1 onResult;
    public final SourceManagerViewModel viewModel;

    public AddSourceSheetWrapper(String str, String str2, Function0 function0, Function1 function1, Function0 function02, SourceManagerViewModel sourceManagerViewModel, int i) {
        this.type = str;
        this.sourceId = str2;
        this.onDismiss = function0;
        this.onResult = function1;
        this.onSaved = function02;
        this.viewModel = sourceManagerViewModel;
    }
    @Override
    public final Object invoke(Object p0, Object p1) {
        Composer composer = (Composer) p0;
        ((Number) p1).intValue();
        // Argument order matters here: onDismiss comes before onResult and onSaved, matching the
        // constructor's function0, function1, function02 order.
        AddSourceScreenKt.AddSourceScreen(this.type, this.sourceId, this.onDismiss, this.onResult, this.onSaved, this.viewModel, composer, ChangedFlags.updateChangedFlags(1));
        return Unit.INSTANCE;
    }
}
