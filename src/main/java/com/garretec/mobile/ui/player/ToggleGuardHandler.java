/*
 * Boolean handler that updates a flag state unless a guard state is set. A true argument flips the
 * flag, while a false argument forces it to true.
 */
package com.garretec.mobile.ui.player;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function1;

public final class ToggleGuardHandler implements Function1 {
    public final /* synthetic */ MutableState guard;
    public final /* synthetic */ MutableState flag;

    public ToggleGuardHandler(MutableState mutableState, MutableState mutableState2) {
        this.guard = mutableState;
        this.flag = mutableState2;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        boolean zBooleanValue = ((Boolean) obj).booleanValue();
        // Ignored while the guard state is set.
        if (!PlayerScreenKt.getUnwrappedBoolean(this.guard)) {
            MutableState mutableState = this.flag;
            if (zBooleanValue) {
                // For example, a false flag with a true argument becomes true, and a true flag
                // with a true argument becomes false.
                mutableState.setValue(Boolean.valueOf(!PlayerScreenKt.getUnwrappedBooleanFlag(mutableState)));
            } else {
                // So a false argument never clears the flag; only the toggle path can.
                mutableState.setValue(Boolean.TRUE);
            }
        }
        return O5.F_2.a;
    }
}
