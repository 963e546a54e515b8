/*
 * Holds one of two actions, chosen by actionKind, and casts receiver and payload when invoked to
 * fit that kind. Kind 0 needs a DetailViewModel receiver and a MutableState payload. Any other
 * kind needs a MembershipViewModel and a Function0, so a mismatched pairing throws
 * ClassCastException only when the action runs.
 */
package com.garretec.mobile.ui.detail;

import androidx.compose.runtime.MutableState;

import com.garretec.mobile.ui.membership.MembershipViewModel;

import kotlin.jvm.functions.Function0;

public final class DetailDismissAction implements Function0 {
    public final int actionKind;
    public final androidx.lifecycle.J_2 receiver;
    public final Object payload;

    public DetailDismissAction(androidx.lifecycle.J_2 viewModel, Object object, int n) {
        this.actionKind = n;
        this.receiver = viewModel;
        this.payload = object;
    }

    @Override
    public final Object invoke() {
        // Kind 0 clears the pending episode scroll; any other kind resets the membership payment state.
        switch (actionKind) {
            case 0: {
                ((MutableState)this.payload).setValue((Object)null);
                ((DetailViewModel)this.receiver).markPendingEpisodeScrollHandled();
                return O5.F_2.a;
            }
            default: {
                ((MembershipViewModel)this.receiver).resetPaymentState();
                ((Function0)this.payload).invoke();
                return O5.F_2.a;
            }
        }
    }
}
