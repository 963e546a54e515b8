/*
 * Handles the progress sync switch. Every toggle is first logged together with the current local
 * and server status; turning it off writes false to the enabled state and the manager at once.
 * Turning it on enables nothing directly: it sets a running flag and launches a
 * ProgressSyncMembershipCheck in the given scope, handing it the gate, feature key, manager and
 * the result, enabled and running states. An on-toggle that arrives while the flag is true is
 * dropped.
 */
package com.garretec.mobile.ui.settings;

import androidx.compose.runtime.MutableState;

import com.garretec.mobile.data.garretec.progress.ProgressSyncManager;
import com.garretec.mobile.data.garretec.progress.ProgressSyncStatus;
import com.garretec.mobile.domain.membership.FeatureGate;

import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CoroutineScope;

import coroutine.CoroutineLauncher;
import timber.log.Timber;

public final class ProgressSyncToggleHandler implements Function1 {
    public final ProgressSyncManager syncManager;
    public final CoroutineScope scope;
    public final MutableState statusState;
    public final MutableState enabledState;
    /**
     * This handler sets the flag to true but never clears it; the launched check receives it, and
     * while it stays true every on-toggle returns early.
     */
    public final MutableState membershipCheckRunning;
    public final FeatureGate featureGate;
    public final String featureKey;
    public final MutableState resultState;

    public ProgressSyncToggleHandler(ProgressSyncManager progressSyncManager, CoroutineScope coroutineScope, MutableState statusState, MutableState enabledState, MutableState membershipCheckRunning, FeatureGate featureGate, String featureKey, MutableState resultState) {
        this.syncManager = progressSyncManager;
        this.scope = coroutineScope;
        this.statusState = statusState;
        this.enabledState = enabledState;
        this.membershipCheckRunning = membershipCheckRunning;
        this.featureGate = featureGate;
        this.featureKey = featureKey;
        this.resultState = resultState;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        boolean booleanValue = ((Boolean) obj).booleanValue();
        Timber.Forest logger2 = Timber.Forest;
        MutableState status = this.statusState;
        Object[] objArr = {Boolean.valueOf(booleanValue), ((ProgressSyncStatus) status.getValue()).getLocalEnabled(), ((ProgressSyncStatus) status.getValue()).getServerEnabled(), ((ProgressSyncStatus) status.getValue()).getServerReason()};
        logger2.i("[ProgressSync] settings toggle → %s localEnabled=%s serverEnabled=%s reason=%s", objArr);
        ProgressSyncManager progressSyncManager = this.syncManager;
        // Turning off needs no membership check, so it updates the UI state before the manager and
        // returns without touching the running flag.
        if (!booleanValue) {
            this.enabledState.setValue(Boolean.FALSE);
            progressSyncManager.setEnabled(false);
            return kotlin.Unit.INSTANCE;
        }
        if (((Boolean) this.membershipCheckRunning.getValue()).booleanValue()) {
            logger2.d("[ProgressSync] membership check already running, ignore toggle");
            return kotlin.Unit.INSTANCE;
        }
        // Setting the flag before launch means a tap arriving before the coroutine starts is
        // already rejected by the check above.
        this.membershipCheckRunning.setValue(Boolean.TRUE);
        CoroutineLauncher.launch(this.scope, null, null, new ProgressSyncMembershipCheck(this.featureGate, this.featureKey, this.syncManager, this.resultState, this.enabledState, this.membershipCheckRunning, null), 3);
        return kotlin.Unit.INSTANCE;
    }
}
