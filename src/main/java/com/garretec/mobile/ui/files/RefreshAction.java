/*
 * Click handler that calls clearBindFlags() on the captured FilesViewModel2 and returns Unit.
 */
package com.garretec.mobile.ui.files;

import kotlin.jvm.functions.Function0;

public final class RefreshAction implements Function0 {
    public final FilesViewModel2 viewModel;

    public RefreshAction(FilesViewModel2 filesViewModel2) {
        this.viewModel = filesViewModel2;
    }

    @Override
    public final Object invoke() {
        this.viewModel.clearBindFlags();
        return kotlin.Unit.INSTANCE;
    }
}
