package com.garretec.mobile.ui.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.material3.pulltorefresh.PullToRefreshState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.hapticfeedback.HapticFeedback
import kotlinx.coroutines.flow.distinctUntilChanged

// Watches whether the pull has passed the refresh threshold and reports each change to the collector.
internal suspend fun armedHapticEffect(
    contentHold: Animatable<Float, AnimationVector1D>,
    state: PullToRefreshState,
    phase: MutableState<RefreshState>,
    haptic: HapticFeedback,
    armed: MutableState<Boolean>
) {
    // PullReadyCheck is re-read whenever the states it reads change; distinctUntilChanged drops
    // repeats, so the collector only sees flips between true and false.
    snapshotFlow(PullReadyCheck(contentHold, state, phase)).distinctUntilChanged().collect(ArmedHapticCollector(haptic, armed))
}
