/*
 * Composable wrapper that forwards the captured title, back callback, save callback and view model
 * to FileBrowserScreen.
 */
package com.garretec.mobile.ui.files;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class SourceEditFormWrapper implements Function2 {
    public final Function0<Unit> $onBack;
    public final Function0<Unit> $onSave;
    public final String $title;
    public final MediaSourceAddViewModel $viewModel;

    /**
     * The title, back callback, save callback and view model are stored in the same order they are
     * later passed to FileBrowserScreen. The trailing int is not kept.
     */
    public SourceEditFormWrapper(String str, Function0<Unit> function0, Function0<Unit> function02, MediaSourceAddViewModel mediaSourceAddViewModel, int i) {
        this.$title = str;
        this.$onBack = function0;
        this.$onSave = function02;
        this.$viewModel = mediaSourceAddViewModel;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        FileBrowserScreenKt.FileBrowserScreen(this.$title, this.$onBack, this.$onSave, this.$viewModel, composer, b0.L0_2.a(1));
        return Unit.INSTANCE;
    }
}
