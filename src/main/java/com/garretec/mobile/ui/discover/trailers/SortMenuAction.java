/*
 * A zero-argument function whose kind picks the action: 0 closes a menu by setting a MutableState
 * to false, 1 invokes a wrapped Function0, and any other kind passes the target as a List to Url.f
 * and returns that result.
 */
package com.garretec.mobile.ui.discover.trailers;

import androidx.compose.runtime.MutableState;

import io.ktor.http.Url;

import java.util.List;

import kotlin.jvm.functions.Function0;

import core.Unit;

public final class SortMenuAction implements Function0 {
    public final int kind;
    public final Object $menuOpen;

    public SortMenuAction(int kind, Object target) {
        this.kind = kind;
        this.$menuOpen = target;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                ((MutableState) this.$menuOpen).setValue(Boolean.FALSE);
                return Unit.instance;
            case 1:
                ((Function0) this.$menuOpen).invoke();
                return Unit.instance;
            default:
                return Url.f((List) this.$menuOpen);
        }
    }
}
