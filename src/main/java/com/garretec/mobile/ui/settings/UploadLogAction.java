/*
 * Callback that hides the dialog by setting the captured state to false, then starts the
 * DiagnosticLogViewModel's upload to the server.
 */
package com.garretec.mobile.ui.settings;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

public final class UploadLogAction implements Function0 {
    public final MutableState $dialogState;
    public final DiagnosticLogViewModel $viewModel;

    public UploadLogAction(DiagnosticLogViewModel viewModel, MutableState dialogState) {
        this.$viewModel = viewModel;
        this.$dialogState = dialogState;
    }

    @Override
    public final Object invoke() {
        MutableState dialogState = this.$dialogState;

        // dialogState.setValue(Boolean.FALSE)
        Boolean hidden = Boolean.FALSE;
        dialogState.setValue(hidden);

        // The dialog state is cleared before this call, so the dialog closes even if
        // uploadToServer throws.
        this.$viewModel.uploadToServer();

        return Unit.INSTANCE;
    }
}
