/*
 * One Function0 class covers three kinds chosen at construction. target is cast to a different
 * type for each kind, so a kind and target that don't match fail only when invoked.
 */
package com.garretec.mobile.ui.auth;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.text.style.TextForegroundStyle;

import com.garretec.mobile.ui.player.PlayerViewModel;

import kotlin.jvm.functions.Function0;

import O5.F_2;

public final class MultiActionCallback implements Function0 {
    public final int kind;
    public final Object target;

    public MultiActionCallback(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            // Kind 0 flips the Boolean held in a MutableState. A null value fails on unboxing.
            case 0:
                MutableState mutableState = (MutableState) this.target;
                mutableState.setValue(!((Boolean) mutableState.getValue()).booleanValue());
                return F_2.a;
            case 1:
                ((PlayerViewModel) this.target).stopPlayback();
                return F_2.a;
            // Any kind other than 0 or 1 returns target itself, cast to TextForegroundStyle. A
            // target of another type throws ClassCastException.
            default:
                return (TextForegroundStyle) this.target;
        }
    }
}
