/*
 * Confirm action for a progress import prompt: it asks the sync manager to sync now for the
 * prompt's user id, passing true as the second argument.
 */
package com.garretec.mobile.ui.settings;

import com.garretec.mobile.data.garretec.progress.ProgressImportPrompt;
import com.garretec.mobile.data.garretec.progress.ProgressSyncManager;

import kotlin.jvm.functions.Function0;

public final class SyncProgressAction implements Function0 {
    public final ProgressSyncManager syncManager;
    public final ProgressImportPrompt prompt;

    public SyncProgressAction(ProgressSyncManager progressSyncManager, ProgressImportPrompt progressImportPrompt) {
        this.syncManager = progressSyncManager;
        this.prompt = progressImportPrompt;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // The user id is read from the prompt at invocation time, not at construction.
        this.syncManager.syncNow(this.prompt.getUserId(), true);
        return kotlin.Unit.INSTANCE;
    }
}
