package com.garretec.mobile.ui.components

import androidx.compose.material3.pulltorefresh.PullToRefreshState
import androidx.compose.runtime.MutableState
import b0.k1_2
import r.c_2
import r.o_2

/**
 * When the phase is idle and the content hold is still below full, waits until the
 * pull distance drops to almost zero, then snaps the hold back to full.
 */
suspend fun settleContentCoroutine(
    contentHold: c_2<Float, o_2>,
    phaseDelegate: MutableState<LoadState>,
    state: PullToRefreshState,
) {
    // Returns at once when the phase is not idle or the hold is already at 1. In that case no wait
    // is started and the hold is untouched.
    if (phaseDelegate.value == LoadState.Idle &&
        contentHold.d() < 1.0f
    ) {
        val distance = k1_2.i { state.a() }
        D7.f_2.h(
            distance,
            SettleDistanceCheck(),
        )
        contentHold.e(1.0f)
        Z8.a_2.a.d("[CinematicRefresh] content settled")
    }
}
