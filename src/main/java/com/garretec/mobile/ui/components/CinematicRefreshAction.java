/*
 * Starts a refresh cycle guarded by a shared phase state. When triggered from Idle, it moves the
 * phase to Loading, clears the pending-refresh flag, fires haptics and logs the joined flag. It
 * then launches a CinematicRefreshRunner in the given scope with the load, cancel and complete
 * actions and the shared states. From any other phase it only logs, so a trigger while Loading
 * launches nothing.
 */
package com.garretec.mobile.ui.components;

import O5.F_2;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.ui.hapticfeedback.HapticFeedback;

import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;

public final class CinematicRefreshAction implements Function0 {
    public final HapticFeedback haptics;
    public final CoroutineScope scope;
    public final MutableState phase;
    public final MutableState pendingRefresh;
    public final MutableState joined;
    public final r.c_2 loadAction;
    public final r.c_2 cancelAction;
    public final MutableState refreshing;
    public final r.c_2 completeAction;

    public CinematicRefreshAction(HapticFeedback haptics, CoroutineScope scope, MutableState phase,
            MutableState pendingRefresh, MutableState joined, r.c_2 loadAction, r.c_2 cancelAction,
            MutableState refreshing, r.c_2 completeAction) {
        this.haptics = haptics;
        this.scope = scope;
        this.phase = phase;
        this.pendingRefresh = pendingRefresh;
        this.joined = joined;
        this.loadAction = loadAction;
        this.cancelAction = cancelAction;
        this.refreshing = refreshing;
        this.completeAction = completeAction;
    }

    // Starts a refresh only from the idle phase; repeated triggers are logged and ignored.
    @Override
    public final Object invoke() {
        MutableState phase = this.phase;
        if ((RefreshState) phase.getValue() == RefreshState.Idle) {
            // Loading is set before the launch so that the guard above rejects any trigger that
            // arrives while the coroutine is starting.
            phase.setValue(RefreshState.Loading);
            Boolean falseValue = Boolean.FALSE;
            pendingRefresh.setValue(falseValue);
            haptics.a(9);
            Object[] args = new Object[1];
            State joined = this.joined;
            Boolean value = (Boolean) joined.getValue();
            args[0] = value;
            // Unboxing takes a snapshot of joined at trigger time. The runner gets this copy and
            // the live state, so later changes to joined reach it only through the state.
            boolean wasJoined = value;
            Z8.a_2.a.i("[CinematicRefresh] released; refresh started joined=%s", args);
            MutableState refreshing = this.refreshing;
            r.c_2 completeAction = this.completeAction;
            r.c_2 loadAction = this.loadAction;
            CoroutineScope scope = this.scope;
            r.c_2 cancelAction = this.cancelAction;
            A7.f_2.c(scope, null, null, new CinematicRefreshRunner(wasJoined, loadAction, scope, cancelAction,
                    refreshing, joined, phase, completeAction, null), 3);
        } else {
            // Only a log line with the current phase is written here; no state changes and no
            // haptics fire.
            Z8.a_2.a.d("[CinematicRefresh] ignored duplicate refresh phase=%s", (RefreshState) phase.getValue());
        }
        return F_2.a;
    }
}
