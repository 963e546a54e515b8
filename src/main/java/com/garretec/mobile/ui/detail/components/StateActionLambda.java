/*
 * One Function0 class serves two actions chosen by kind. Kind 0 casts target to MutableState and
 * sets it to null; any other kind casts target to ScopeController and calls trigger(). A target of
 * the wrong type throws ClassCastException on invoke.
 */
package com.garretec.mobile.ui.detail.components;

import androidx.compose.runtime.MutableState;

import com.garretec.mobile.ui.files.ScopeController;

import lang.Unit;

import kotlin.jvm.functions.Function0;

public final class StateActionLambda implements Function0 {
    public final int kind;

    public final Object target;

    public StateActionLambda(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                ((MutableState) this.target).setValue(null);
                return Unit.INSTANCE;
            default:
                ((ScopeController) this.target).trigger();
                return Unit.INSTANCE;
        }
    }
}
