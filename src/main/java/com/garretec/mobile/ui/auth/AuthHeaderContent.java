/*
 * Keeps one i0.h_2 lambda and, on each invoke, passes it with the composer and b0.L0_2.a(7) to
 * AuthScreenKt.AuthCard, ignoring the caller's int.
 */
package com.garretec.mobile.ui.auth;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

public final class AuthHeaderContent implements Function2 {
    public final i0.h_2 logo;

    public AuthHeaderContent(i0.h_2 composableLambdaImpl, int i) {
        this.logo = composableLambdaImpl;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((Integer) obj2).intValue();
        AuthScreenKt.AuthCard(this.logo, (Composer) obj, b0.L0_2.a(7));
        return O5.F_2.a;
    }
}
