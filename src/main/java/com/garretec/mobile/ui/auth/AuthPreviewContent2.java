/*
 * Stateless lambda. Each time it is invoked, it calls ResetPasswordScreenKt.Background with the
 * given Composer and L0_2.a(1), then returns F_2.a.
 */
package com.garretec.mobile.ui.auth;

import androidx.compose.runtime.Composer;

import b0.L0_2;

import kotlin.jvm.functions.Function2;

import O5.F_2;

public final class AuthPreviewContent2 implements Function2 {
    public AuthPreviewContent2() {
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        ResetPasswordScreenKt.Background(composer, L0_2.a(1));
        return F_2.a;
    }
}
