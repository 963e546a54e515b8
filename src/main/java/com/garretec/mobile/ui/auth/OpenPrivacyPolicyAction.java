/*
 * A click action that forwards a fixed privacy-policy address to AuthScreenKt.openUrl, together
 * with the context, the Z4_2 handler and the coroutine scope captured at construction.
 */
package com.garretec.mobile.ui.auth;

import android.content.Context;

import androidx.compose.material3.Z4_2;

import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;

public final class OpenPrivacyPolicyAction implements Function0 {
    public final Context context;
    public final CoroutineScope scope;
    public final Z4_2 uriHandler;

    public OpenPrivacyPolicyAction(Context context, Z4_2 clearSourceCoroutine, CoroutineScope coroutineScope) {
        this.context = context;
        this.uriHandler = clearSourceCoroutine;
        this.scope = coroutineScope;
    }

    @Override
    public final Object invoke() {
        // The same three captured objects are passed on every click; this action computes nothing
        // itself and returns O5.F_2.a.
        AuthScreenKt.openUrl(this.context, "https://app.example/privacy-policy", this.uriHandler, this.scope);
        return O5.F_2.a;
    }
}
