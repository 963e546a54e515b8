/*
 * Packs two unrelated zero-argument actions into one class, chosen by the constructor used. Kind 0
 * returns Koin parameters built from three strings. Kind 1 clears a folder selection list, sets a
 * state flag to false and logs the cancellation. The fields "and" and "state" change type with
 * kind, so each branch casts them back.
 */
package com.garretec.mobile.di;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

import org.koin.core.parameter.ParametersHolderKt;

// kind 0 builds Koin parameters; kind 1 handles a cancelled folder picker.
public final class FolderPickerParams implements Function0 {
    @Override public final Object invoke() {
        switch (kind) {
            // Parameters are passed in the order key, and, state, which matches the constructor's
            // key, and, limit arguments.
            case 0: return ParametersHolderKt.parametersOf(this.key, (String) and, (String) state);
            default:
                ((androidx.compose.runtime.snapshots.SnapshotStateList) and).clear();
                ((MutableState) state).setValue(Boolean.FALSE);
                // Logged only after the list is cleared and the state is set, so the message marks
                // a finished cancellation.
                timber.log.Timber.i("[Scope] folder picker cancelled sourceId=%s", this.key);
                return kotlin.Unit.INSTANCE;
        }
    }
    public final int kind;
    public final Object and;
    public final String key;
    public final Object state;
    public FolderPickerParams(MutableState state, String key, androidx.compose.runtime.snapshots.SnapshotStateList sel) {
        // Only the constructors set kind, so each instance keeps the same branch for its whole
        // life.
        kind = 1;
        this.and = sel;
        this.key = key;
        this.state = state;
    }
    public FolderPickerParams(String key, String and, String limit) {
        kind = 0;
        this.key = key;
        this.and = and;
        this.state = limit;
    }
}
