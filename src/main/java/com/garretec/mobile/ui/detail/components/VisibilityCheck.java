/*
 * A Function0 whose result is chosen by kind: either a threshold test on a state-held supplier, or
 * a lookup through a Koin scope component.
 */
package com.garretec.mobile.ui.detail.components;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

import org.koin.core.component.KoinScopeComponent;
import org.koin.core.component.KoinScopeComponentKt;

public final class VisibilityCheck implements Function0 {
    public final int kind;
    public final Object target;

    public VisibilityCheck(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // Kind 0 reads the Function0 held in the MutableState, calls it, and returns true
                // only when the number exceeds 0.5. For example, 0.5 gives false and 0.51 gives
                // true.
                return Boolean.valueOf(((Number) ((Function0) ((MutableState) this.target).getValue()).invoke()).floatValue() > 0.5f);
            default:
                // Any other kind casts the target to KoinScopeComponent, passes it to
                // KoinScopeComponentKt.b and returns that result.
                return KoinScopeComponentKt.b((KoinScopeComponent) this.target);
        }
    }
}
