/*
 * Holds two no-argument actions that share a dialog-open state. Kind 0 treats target as a
 * PlayerViewModel, calls showMembership and sets the state to true. Any other kind logs, sets the
 * state to false and then invokes target as a Function0.
 */
package com.garretec.mobile.ui.player;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

public final class MembershipDialogAction implements Function0 {
    public final /* synthetic */ int kind;
    public final /* synthetic */ Object target;
    public final /* synthetic */ MutableState dialogOpen;

    public /* synthetic */ MembershipDialogAction(Object obj, MutableState mutableState, int i) {
        this.kind = i;
        this.target = obj;
        this.dialogOpen = mutableState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                ((PlayerViewModel) this.target).showMembership();
                Boolean bool = Boolean.TRUE;
                this.dialogOpen.setValue(bool);
                return O5.F_2.a;
            default:
                Z8.a_2.a.i("[ProgressSync] membership dialog → open membership center");
                // The dialog state is cleared before the target runs, so it is already false if
                // the target moves to another screen.
                this.dialogOpen.setValue(Boolean.FALSE);
                ((Function0) this.target).invoke();
                return O5.F_2.a;
        }
    }
}
