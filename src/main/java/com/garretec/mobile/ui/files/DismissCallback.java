/*
 * Callback that makes the captured FileBrowserViewModel clear its selected source each time it is
 * invoked.
 */
package com.garretec.mobile.ui.files;

import kotlin.jvm.functions.Function0;

public final class DismissCallback implements Function0 {
    public final FileBrowserViewModel $viewModel;

    public DismissCallback(FileBrowserViewModel fileBrowserViewModel) {
        this.$viewModel = fileBrowserViewModel;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        this.$viewModel.clearSelectedSource();
        return O5.F_2.a;
    }
}
