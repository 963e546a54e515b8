/*
 * When invoked, ignores the caller's int and calls LoginScreenKt.LoginBackground with the composer
 * and b0.L0_2.a(1).
 */
package com.garretec.mobile.ui.auth;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

public final class AuthFooterContent implements Function2 {
    public AuthFooterContent() {
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((Integer) obj2).intValue();
        LoginScreenKt.LoginBackground((Composer) obj, b0.L0_2.a(1));
        return O5.F_2.a;
    }
}
