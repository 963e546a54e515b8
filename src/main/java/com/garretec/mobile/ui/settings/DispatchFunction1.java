/*
 * A single Function1 type that takes its behaviour from the kind fixed at construction, so one
 * class can serve as several different lambdas. The target is cast according to that kind on each
 * call.
 */
package com.garretec.mobile.ui.settings;

import androidx.compose.animation.core.Transition;
import androidx.compose.animation.core.d_2$a;
import androidx.compose.runtime.MutableState;

import core.UnitValue;

import kotlin.jvm.functions.Function1;

import recompose.EffectScope;

public final class DispatchFunction1 implements Function1 {
    public final int kind;
    public final Object target;

    public DispatchFunction1(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object p1) {
        // kind 0 stores the float in the state; any other kind wraps the transition
        switch (this.kind) {
            // Kind 0 must be paired with a MutableState target, or the cast throws. This branch
            // returns Unit.
            case 0:
                float floatValue = ((Float) p1).floatValue();
                ((MutableState) this.target).setValue(Float.valueOf(floatValue));
                return UnitValue.value;
            default:
                // The argument is cast to EffectScope but not otherwise used; an argument of
                // another type still throws here.
                EffectScope scope = (EffectScope) p1;
                return new d_2$a((Transition) this.target);
        }
    }
}
