/*
 * Runs the timed refresh animation. It starts or joins a refresh, waits for loading to end and
 * keeps the loading visual up for a minimum time. It then shows a check and merges the drop back.
 * The phase moves to Done, then Merging, and is reset to Idle on any exit, including cancellation.
 */
package com.garretec.mobile.ui.components

import android.os.SystemClock
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import timber.log.Timber

internal suspend fun cinematicRefreshSequence(
    joined: Boolean,
    check: Animatable<Float, AnimationVector1D>,
    scope: CoroutineScope,
    merge: Animatable<Float, AnimationVector1D>,
    latestRefresh: State<() -> Unit>,
    latestRefreshing: State<Boolean>,
    phase: MutableState<RefreshState>,
    contentHold: Animatable<Float, AnimationVector1D>
) {
    try {
        val startedAt = SystemClock.elapsedRealtime()
        val loadingStarted: Boolean
        // When joined, a refresh is already running, so it is not triggered again and loading is
        // treated as started.
        if (!joined) {
            latestRefresh.value()
            // Give the refresh up to 500 ms to report that it is loading.
            loadingStarted = withTimeoutOrNull(500L) { snapshotFlow { latestRefreshing.value }.first { it } } != null
        } else {
            loadingStarted = true
        }
        Timber.d("[CinematicRefresh] loading state observed=%s", loadingStarted)
        // Suspends until refreshing turns false, and is skipped when loading was never observed.
        if (loadingStarted) snapshotFlow { latestRefreshing.value }.first { it == false }
        // Keep the loading visual on screen for at least 850 ms in total.
        val remainingVisual = (850L - (SystemClock.elapsedRealtime() - startedAt)).coerceAtLeast(0L)
        // For example, if loading ended 300 ms after the start, this waits 550 ms; if it ended
        // after 900 ms, it waits 0 ms.
        delay(remainingVisual)
        val completionMs = SystemClock.elapsedRealtime() - startedAt
        Timber.i("[CinematicRefresh] refresh completed elapsedMs=%d", completionMs)
        phase.value = RefreshState.Done
        // The 330 ms check tween is launched separately, so the 750 ms delay below runs alongside
        // it.
        check.snapTo(0f); scope.launch { check.animateTo(1f, tween(330)) }
        delay(750)
        phase.value = RefreshState.Merging
        Timber.d("[CinematicRefresh] merging standalone drop")
        merge.snapTo(0f)
        // contentHold springs back in its own coroutine while the 560 ms merge tween suspends this
        // function.
        scope.launch { contentHold.animateTo(0f, spring(dampingRatio = 0.85f, stiffness = 500f)) }
        merge.animateTo(1f, tween(durationMillis = 560))
    } finally {
        phase.value = RefreshState.Idle
        Timber.d("[CinematicRefresh] visual reset")
    }
}
