/*
 * A two-way callback chosen by actionId: 0 sets a MutableState to true, and any other id calls p()
 * on the target cast to W1.I_2, with Unit returned in both cases.
 */
package com.garretec.mobile.ui.detail.components;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

public final class SetTrueOrDismissAction implements Function0 {
    // Selects which of the merged actions invoke() runs
    public final int actionId;
    /**
     * Its type must match the branch, MutableState for id 0 and W1.I_2 for any other id; a wrong
     * type fails with ClassCastException on invoke.
     */
    public final Object target;

    public SetTrueOrDismissAction(int i, Object obj) {
        this.actionId = i;
        this.target = obj;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int i = this.actionId;
        Object obj = this.target;
        switch (i) {
            case 0:
                ((MutableState) obj).setValue(Boolean.TRUE);
                return O5.F_2.a;
            default:
                ((W1.I_2) obj).p();
                return O5.F_2.a;
        }
    }
}
