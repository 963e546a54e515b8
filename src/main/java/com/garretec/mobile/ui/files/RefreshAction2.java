/*
 * Callback that forwards each call to the captured view model's bind-cancel method and returns
 * Unit. It keeps no state of its own.
 */
package com.garretec.mobile.ui.files;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class RefreshAction2 implements Function0 {
    public final FilesViewModel2 $viewModel;

    public RefreshAction2(FilesViewModel2 filesViewModel2) {
        this.$viewModel = filesViewModel2;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        this.$viewModel.cancelPan123Bind();
        return Unit.INSTANCE;
    }
}
