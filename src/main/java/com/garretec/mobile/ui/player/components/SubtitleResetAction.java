/*
 * Runs one of two actions, chosen by kind. Kind 0 logs a player-sourced subtitle reset and calls
 * updateSettings on the SubtitlePrefsStore in target with "reset" and a ConfigLambda(0). It then
 * writes through the MutableIntState in state. Any other kind casts target to String and state to
 * CookieEncoding, and returns the result of RequestCookies.a on them.
 */
package com.garretec.mobile.ui.player.components;

import androidx.compose.runtime.MutableIntState;

import app.appearance.ConfigLambda;
import app.appearance.SubtitlePrefsStore;

import io.ktor.http.CookieEncoding;
import io.ktor.server.request.RequestCookies;

import kotlin.jvm.functions.Function0;

import timber.log.Timber;

public final class SubtitleResetAction implements Function0 {
    public final int kind;
    public final Object target;
    public final Object state;

    /**
     * target and state are untyped; their types must match kind, or the casts in invoke throw
     * ClassCastException.
     */
    public SubtitleResetAction(int kind, Object target, Object state) {
        this.kind = kind;
        this.target = target;
        this.state = state;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (kind) {
            case 0:
                Timber.i("[SubtitleUI] reset source=player");
                ((SubtitlePrefsStore) this.target).updateSettings("reset", new ConfigLambda(0));
                // Runs after updateSettings. counter.e() + 1 is passed to counter.l, so if e
                // returns 2, l receives 3.
                MutableIntState counter = (MutableIntState) this.state;
                counter.l(counter.e() + 1);
                return O5.F_2.a;
            default:
                String encodedValue = (String) target;
                CookieEncoding encoding = (CookieEncoding) state;
                return RequestCookies.a(encodedValue, encoding);
        }
    }
}
