/*
 * Chooses between two callbacks from the auth state stored in a MutableState, read on each
 * invocation. An Authenticated value runs onAuthenticated; any other value, null included since
 * instanceof fails on null, runs onUnauthenticated. Exactly one callback runs per call, and the
 * result is always Unit.
 */
package com.garretec.mobile.ui.settings;

import androidx.compose.runtime.MutableState;

import com.garretec.mobile.ui.auth.AuthViewModel;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class AuthSwitchAction implements Function0 {
    public final Function0 onAuthenticated;
    public final Function0 onUnauthenticated;
    public final MutableState $authState;

    public AuthSwitchAction(Function0 onAuthenticated, Function0 onUnauthenticated, MutableState authState) {
        this.onAuthenticated = onAuthenticated;
        this.onUnauthenticated = onUnauthenticated;
        this.$authState = authState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        ((AuthViewModel.AuthState) this.$authState.getValue() instanceof AuthViewModel.AuthState.Authenticated ? this.onAuthenticated : this.onUnauthenticated).invoke();
        return Unit.INSTANCE;
    }
}
