/*
 * Holds two strings and, when invoked with a Composer, passes them to
 * ProfileScreenKt.ProfileInfoRow with L0_2.a(7) as the last argument.
 */
package com.garretec.mobile.ui.auth;

import androidx.compose.runtime.Composer;

import b0.L0_2;

import kotlin.jvm.functions.Function2;

import O5.F_2;

public final class AuthMessageContent implements Function2 {
    public final String $subtitle;
    public final String $title;

    /**
     * The second constructor argument becomes $subtitle and the third becomes $title.
     * ProfileInfoRow receives them in that order.
     */
    public AuthMessageContent(int i, String str, String str2) {
        this.$subtitle = str;
        this.$title = str2;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        ProfileScreenKt.ProfileInfoRow(this.$subtitle, this.$title, composer, L0_2.a(7));
        return F_2.a;
    }
}
