/*
 * Binds an AuthViewModel and five Function0 callbacks to a later LoginScreenKt.LoginContent call.
 * Each invocation passes them, with the current Composer and L0_2.a(1), without reading or
 * changing them.
 */
package com.garretec.mobile.ui.auth;

import androidx.compose.runtime.Composer;

import b0.L0_2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import O5.F_2;

public final class AuthScreenContent2 implements Function2 {
    public final Function0 $colors;
    public final Function0 $icon;
    public final Function0 $imageVector;
    public final Function0 $keyboardActions;
    public final Function0 $keyboardOptions;
    public final AuthViewModel $viewModel;

    /**
     * Parameters map to fields in order: function0 to $imageVector, function02 to $icon,
     * function03 to $keyboardOptions, function04 to $colors and function05 to $keyboardActions.
     * LoginContent receives them in exactly this sequence, so the field names do not describe the
     * values.
     */
    public AuthScreenContent2(AuthViewModel authViewModel, Function0 function0, Function0 function02, Function0 function03, Function0 function04, Function0 function05, int i) {
        this.$viewModel = authViewModel;
        this.$imageVector = function0;
        this.$icon = function02;
        this.$keyboardOptions = function03;
        this.$colors = function04;
        this.$keyboardActions = function05;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        LoginScreenKt.LoginContent(this.$viewModel, this.$imageVector, this.$icon, this.$keyboardOptions, this.$colors, this.$keyboardActions, composer, L0_2.a(1));
        return F_2.a;
    }
}
