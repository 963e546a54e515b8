/*
 * Runs one of two callbacks depending on the auth state held in a MutableState. The state is read
 * at call time, not at construction, so the choice always follows its latest value, and the result
 * is Unit as Function0 requires.
 */
package com.garretec.mobile.ui.settings;

import androidx.compose.runtime.MutableState;

import com.garretec.mobile.ui.auth.AuthViewModel;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class AuthGuardAction implements Function0 {
    public final Function0 onAuthenticated;
    public final Function0 onUnauthenticated;
    public final MutableState $authState;

    public AuthGuardAction(Function0 onAuthenticated, Function0 onUnauthenticated, MutableState authState) {
        this.onAuthenticated = onAuthenticated;
        this.onUnauthenticated = onUnauthenticated;
        this.$authState = authState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        AuthViewModel.AuthState authState = (AuthViewModel.AuthState) this.$authState.getValue();
        // Only the Authenticated subtype picks onAuthenticated. Any other state, a null value
        // included because instanceof is false for null, falls through to onUnauthenticated.
        if (authState instanceof AuthViewModel.AuthState.Authenticated) {
            this.onAuthenticated.invoke();
        } else {
            this.onUnauthenticated.invoke();
        }
        return Unit.INSTANCE;
    }
}
