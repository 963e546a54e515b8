/*
 * One function type serves two actions, chosen by kind at construction. The action must match its
 * kind, because it is cast to MutableState for 0 and to PartData otherwise, and a mismatch throws
 * ClassCastException on invoke.
 */
package com.garretec.mobile.ui.components.poster;

import O5.F_2;

import androidx.compose.runtime.MutableState;

import io.ktor.http.content.PartData;

import kotlin.jvm.functions.Function0;

public final class SwitchAction implements Function0 {
    public final int kind;
    public final Object action;

    public SwitchAction(int kind, Object action) {
        this.kind = kind;
        this.action = action;
    }

    // Kind 0 clears a visibility flag; any other kind reads from a multipart part.
    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                ((MutableState) action).setValue(Boolean.FALSE);
                return F_2.a;
            default:
                // This branch returns PartData.b's result directly instead of F_2.a, so callers
                // see that value.
                return PartData.b((PartData) action);
        }
    }
}
