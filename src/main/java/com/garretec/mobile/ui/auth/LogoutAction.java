/*
 * Sets $showDialog to false and then calls logout on the stored view model. Because of this order,
 * the dialog state is already false if logout throws.
 */
package com.garretec.mobile.ui.auth;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

public final class LogoutAction implements Function0 {
    public final AuthViewModel val$viewModel;
    public final MutableState $showDialog;

    public LogoutAction(AuthViewModel authViewModel, MutableState showDialog) {
        this.val$viewModel = authViewModel;
        this.$showDialog = showDialog;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        this.$showDialog.setValue(Boolean.FALSE);
        this.val$viewModel.logout();
        return Unit.INSTANCE;
    }
}
