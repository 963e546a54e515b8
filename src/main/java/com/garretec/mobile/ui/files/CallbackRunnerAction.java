/*
 * Holds two untyped objects whose meaning depends on kind. With kind 0 they are two states; with
 * any other kind they are two callbacks.
 */
package com.garretec.mobile.ui.files;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CallbackRunnerAction implements Function0 {
    public final int kind;
    public final Object first;
    public final Object second;

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Kind 0 hides the flag and runs the pending action once; any other kind runs both callbacks in order.
        switch (this.kind) {
            case 0:
                ((MutableState) this.first).setValue(Boolean.FALSE);
                MutableState pendingState = (MutableState) this.second;
                Function0 pending = (Function0) pendingState.getValue();
                if (pending != null) {
                    pending.invoke();
                }
                // This line is not reached if the pending action throws, so the action would stay
                // stored and the flag would already be false.
                pendingState.setValue(null);
                return Unit.INSTANCE;
            // The casts here expect two Function0 values. If the first one throws, the second is
            // not run.
            default:
                ((Function0) this.first).invoke();
                ((Function0) this.second).invoke();
                return Unit.INSTANCE;
        }
    }

    public CallbackRunnerAction(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }
}
