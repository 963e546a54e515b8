/*
 * Captures a view model and two callbacks, then renders AuthScreenKt.AuthScreen with them on each
 * invoke.
 */
package com.garretec.mobile.ui.auth;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class AuthScreenContent implements Function2 {
    public final Function0 onBack;
    public final Function0 onNext;
    public final AuthViewModel viewModel;

    public AuthScreenContent(AuthViewModel authViewModel, Function0 function0, Function0 function02, int i) {
        this.viewModel = authViewModel;
        this.onBack = function0;
        this.onNext = function02;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((Integer) obj2).intValue();
        // The caller's int is ignored; b0.L0_2.a(1) is passed instead. The constructor's int is
        // not kept.
        AuthScreenKt.AuthScreen(this.viewModel, this.onBack, this.onNext, (Composer) obj, b0.L0_2.a(1));
        return O5.F_2.a;
    }
}
