/*
 * Stores an AuthViewModel and two Function0 callbacks. Each invocation passes them, with the
 * current Composer and L0_2.a(1), to ProfileScreenKt.ProfileScreen.
 */
package com.garretec.mobile.ui.auth;

import androidx.compose.runtime.Composer;

import b0.L0_2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import O5.F_2;

public final class AuthNavigationContent implements Function2 {
    public final AuthViewModel $viewModel;
    public final Function0 $isFocused$delegate;
    public final Function0 $icon;

    /**
     * The first Function0 is stored in $isFocused$delegate and the second in $icon. ProfileScreen
     * receives them in that same order, whatever the field names suggest.
     */
    public AuthNavigationContent(AuthViewModel authViewModel, Function0 function0, Function0 function02, int i) {
        this.$viewModel = authViewModel;
        this.$isFocused$delegate = function0;
        this.$icon = function02;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        ProfileScreenKt.ProfileScreen(this.$viewModel, this.$isFocused$delegate, this.$icon, composer, L0_2.a(1));
        return F_2.a;
    }
}
