/*
 * One callback class serving two actions picked by kind: 0 hides a dialog and then runs a
 * callback, any other value starts a progress sync for the user of a prompt.
 */
package com.garretec.mobile.ui.home;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SwitchAction implements Function0 {
    public final int kind;
    public final Object target;
    public final Object state;

    public SwitchAction(int kind, Object target, Object state) {
        this.kind = kind;
        this.target = target;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        // target and state are cast per branch, so their types must match kind; e.g. kind 1 with a
        // MutableState as state throws ClassCastException.
        switch (kind) {
            case 0:
                ((MutableState) state).setValue(false);
                ((Function0) target).invoke();
                return Unit.INSTANCE;
            default:
                long userId = ((com.garretec.mobile.data.garretec.progress.ProgressImportPrompt) state).getUserId();
                com.garretec.mobile.data.garretec.progress.ProgressSyncManager syncManager = (com.garretec.mobile.data.garretec.progress.ProgressSyncManager) target;
                syncManager.syncProgress(userId, false);
                return Unit.INSTANCE;
        }
    }
}
