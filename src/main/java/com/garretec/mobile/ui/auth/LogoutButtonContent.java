/*
 * Confirm-button content for a dialog. When composer.D returns true, it gets a LogoutAction bound
 * to the view model and $showDialog and passes it to f0_2.c with the content from
 * AuthDialogLambdas.getConfirmButtonLambda(). Otherwise it calls composer.x().
 */
package com.garretec.mobile.ui.auth;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import O5.F_2;

public final class LogoutButtonContent implements Function2 {
    public final MutableState $showDialog;
    public final AuthViewModel $viewModel;

    public LogoutButtonContent(AuthViewModel authViewModel, MutableState mutableState) {
        this.$viewModel = authViewModel;
        this.$showDialog = mutableState;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = (Integer) obj2;
        if (composer.D(intValue & 1, (intValue & 3) != 2)) {
            boolean mVar = composer.m(this.$viewModel);
            Object objG = composer.g();
            // A new LogoutAction is built and passed to composer.F when composer.m returns true
            // for the view model or composer.g() returns Composer.a_2.a. Otherwise the object from
            // composer.g() is used as the click action.
            if (mVar || objG == Composer.a_2.a) {
                objG = new LogoutAction(this.$viewModel, this.$showDialog);
                composer.F(objG);
            }
            AuthDialogLambdas.INSTANCE.getClass();
            androidx.compose.material3.f0_2.c((Function0) objG, null, false, null, null, null, AuthDialogLambdas.getConfirmButtonLambda(), composer, 805306368, 510);
        } else {
            composer.x();
        }
        return F_2.a;
    }
}
