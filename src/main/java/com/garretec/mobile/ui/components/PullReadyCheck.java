/*
 * Decides whether a pull may start a refresh by combining the shared phase, the current value of
 * refreshCheck and a reading from the pull state. It only reads state and changes nothing.
 */
package com.garretec.mobile.ui.components;

import androidx.compose.material3.pulltorefresh.PullToRefreshState;
import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

public final class PullReadyCheck implements Function0 {
    public final r.c_2 refreshCheck;
    public final PullToRefreshState pullState;
    public final MutableState phase;

    public PullReadyCheck(r.c_2 refreshCheck, PullToRefreshState pullState, MutableState phase) {
        this.refreshCheck = refreshCheck;
        this.pullState = pullState;
        this.phase = phase;
    }

    // True while idle, with the animation fully settled and the pull past its threshold.
    @Override
    public final Object invoke() {
        // Exact float equality means a value such as 0.999 still yields false. The pull reading
        // passes at 1.0 or above, for example 1.3.
        return (RefreshState) phase.getValue() == RefreshState.Idle
                && ((Number) refreshCheck.d()).floatValue() == 1.0F && pullState.a() >= 1.0F;
    }
}
