/*
 * Zero-argument callback that keeps two unrelated actions behind one class; kind picks the branch
 * and how target is cast.
 */
package com.garretec.mobile.ui.player;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import timber.log.Timber;

// kind 0: passes true to the captured callback.
// any other kind: logs the dismissal and clears the captured dialog flag.
public final class SwitchableDismissAction implements Function0 {
    /**
     * Must match the type of target. Kind 0 needs a Function1 and any other value needs a
     * MutableState, or the cast in invoke throws.
     */
    public final int kind;
    public final Object target;

    public SwitchableDismissAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                Function1 callback = (Function1) target;
                // The callback receives Boolean.TRUE, boxed, and its return value is discarded.
                callback.invoke(Boolean.TRUE);
                return Unit.INSTANCE;
            }
            default: {
                // The log line is written before the flag is cleared, so it appears even if the
                // state write fails.
                Timber.Forest.i("[ProgressSync] membership dialog dismissed");
                MutableState dialogState = (MutableState) target;
                dialogState.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            }
        }
    }
}
