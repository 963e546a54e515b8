/*
 * Confirmation callback that always clears the view model's bind flags, and calls onConfirm
 * afterwards only if the UI state said login was required.
 */
package com.garretec.mobile.ui.files;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ReadyGatedAction implements Function0 {
    public final MutableState<FilesUiState> $state$delegate;
    public final FilesViewModel2 $viewModel;
    public final Function0 onConfirm;

    public ReadyGatedAction(MutableState<FilesUiState> mutableState, FilesViewModel2 filesViewModel2, Function0 function0) {
        this.$viewModel = filesViewModel2;
        this.onConfirm = function0;
        this.$state$delegate = mutableState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        boolean isPan123BindRequiresLogin;
        // The flag is captured before clearBindFlags runs, so the decision rests on the state as
        // it stood when the callback was invoked, whatever the clear changes.
        isPan123BindRequiresLogin = this.$state$delegate.getValue().isPan123BindRequiresLogin();
        this.$viewModel.clearBindFlags();
        if (isPan123BindRequiresLogin) {
            this.onConfirm.invoke();
        }
        return Unit.INSTANCE;
    }
}
