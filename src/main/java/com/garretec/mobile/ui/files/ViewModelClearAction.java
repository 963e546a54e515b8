/*
 * Calls cancelPan123Bind on the stored view model when invoked.
 */
package com.garretec.mobile.ui.files;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ViewModelClearAction implements Function0 {
    public final FilesViewModel2 $viewModel;

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        this.$viewModel.cancelPan123Bind();
        return Unit.INSTANCE;
    }

    public ViewModelClearAction(FilesViewModel2 filesViewModel2) {
        this.$viewModel = filesViewModel2;
    }
}
