/*
 * Passes a Context, a Z4_2 and a CoroutineScope captured at construction to
 * ProfileScreenKt.openUrl, with a fixed privacy-policy URL, then returns F_2.a.
 */
package com.garretec.mobile.ui.auth;

import android.content.Context;

import androidx.compose.material3.Z4_2;

import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;

import O5.F_2;

public final class OpenPrivacyPolicyAction2 implements Function0 {
    public final Context $first;
    public final Z4_2 val$snackbarHostState;
    public final CoroutineScope $context;

    /**
     * The Context is stored in $first and the CoroutineScope in $context. openUrl still receives
     * the Context, the URL, the Z4_2 and the scope in that order.
     */
    public OpenPrivacyPolicyAction2(Context context, Z4_2 snackbarHostState, CoroutineScope coroutineScope) {
        this.$first = context;
        this.val$snackbarHostState = snackbarHostState;
        this.$context = coroutineScope;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        ProfileScreenKt.openUrl(this.$first, "https://media-portal.example/privacy-policy", this.val$snackbarHostState, this.$context);
        return F_2.a;
    }
}
