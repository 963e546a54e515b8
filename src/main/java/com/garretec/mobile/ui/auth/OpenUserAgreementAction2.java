/*
 * Passes a Context, a Z4_2 and a CoroutineScope captured at construction to
 * ProfileScreenKt.openUrl, with a fixed user-agreement URL, then returns F_2.a.
 */
package com.garretec.mobile.ui.auth;

import android.content.Context;

import androidx.compose.material3.Z4_2;

import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;

import O5.F_2;

public final class OpenUserAgreementAction2 implements Function0 {
    public final Context $context;
    public final Z4_2 $snackbarHostState;
    public final CoroutineScope val$context;

    /**
     * The CoroutineScope is stored in val$context, not $context. openUrl receives the Context, the
     * URL, the Z4_2 and the scope in that order.
     */
    public OpenUserAgreementAction2(Context context, Z4_2 snackbarHostState, CoroutineScope coroutineScope) {
        this.$context = context;
        this.$snackbarHostState = snackbarHostState;
        this.val$context = coroutineScope;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        ProfileScreenKt.openUrl(this.$context, "https://media-portal.example/user-agreement", this.$snackbarHostState, this.val$context);
        return F_2.a;
    }
}
