package com.garretec.mobile.ui.membership;

import androidx.compose.material3.f0_2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;

import base.UnitValue;

import helpers.StateCallback;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Builds, and reuses across calls, a StateCallback tied to one MutableState, then passes it with
 * MembershipComposableLambdas.dismissButtonContent to f0_2.c. The callback comes from composer.g
 * and is rebuilt only when composer.M reports the state changed or the stored value equals
 * Composer.a_2.a.
 */
public final class PaymentMethodSheetContent implements Function2 {
    public final MutableState methodState;

    public PaymentMethodSheetContent(MutableState methodState) {
        this.methodState = methodState;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer)composerArg;
        int changed = (Integer)changedArg;
        if(composer.D(changed & 1, (changed & 3) != 2)) {
            MutableState methodState = this.methodState;
            // Only the one state is checked, so any new callback depends on methodState alone.
            boolean isModified = composer.M(methodState);
            Object obj = composer.g();
            if(isModified || obj == Composer.a_2.a) {
                // The callback is built from the integer 1 and the state; the new object is then
                // passed to composer.F so the next call can pick it up through composer.g.
                obj = new StateCallback(1, methodState);
                composer.F(obj);
            }
            Function0 onClick = (Function0)obj;
            MembershipComposableLambdas.INSTANCE.getClass();
            // f0_2.c gets the cached callback rather than a new one on each call.
            f0_2.c(onClick, null, false, null, null, null, MembershipComposableLambdas.dismissButtonContent(), composer, 805306368, 510);
        }
        else {
            composer.x();
        }
        return UnitValue.INSTANCE;
    }
}
